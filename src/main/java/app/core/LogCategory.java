package app.core;

/** A filter of the debug log by the tags of its entries; ALL keeps every entry. */
public enum LogCategory {
    /**
     * ALL has no tags; matches accepts every tag before the tags are checked.
     */
    ALL("全部"),
    NETWORK("网络", "WifiCrawl", "MainViewModel", "ApiClient", "UpdateChecker"),
    SERVICE("后台", "BackgroundMonitorService", "AlarmReceiver", "BgKeepAlive", "NotificationHelper", "UfiToolsApp"),
    WIDGET("小组件", "WidgetLabelToggle", "WidgetBitmapCache", "WidgetSettingsActivity", "SPUtil"),
    DATA("数据", "TrafficRecordManager", "Prefs", "AlertActions"),
    CRASH("崩溃", "CrashHandler");

    public final String label;
    /**
     * The log tags that belong to this category.
     */
    private final String[] tags;

    LogCategory(String label, String... tags) {
        this.label = label;
        this.tags = tags;
    }

    /**
     * The match is exact and case-sensitive. A null tag matches only ALL.
     */
    public boolean matches(String tag) {
        if (this == ALL) {
            return true;
        }
        for (String t : tags) {
            if (t.equals(tag)) {
                return true;
            }
        }
        return false;
    }
}
