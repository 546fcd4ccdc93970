package app.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.core.WifiEntity;

/** State of the main screen: the latest device snapshot and the refresh status. */
public final class SharedViewModel extends ViewModel {
    public final MutableLiveData<WifiEntity> data = new MutableLiveData<>();
    /**
     * Starts as false, not null.
     */
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public final MutableLiveData<String> status = new MutableLiveData<>();
    public final MutableLiveData<Object> pendingItem = new MutableLiveData<>();
    /** Key of the detail dialog that is open ("mem", "cpu", …), or null. */
    public final MutableLiveData<String> detailSection = new MutableLiveData<>();
    /**
     * Same LiveData object as detailSection, not a copy, so setting either one sets both.
     */
    public final MutableLiveData<String> detailSectionState = detailSection;
    /**
     * Plain fields: a change notifies no observer.
     */
    public boolean connected;
    public int apiFailures;
    public int networkFailures;

    /**
     * Returns the same value as latestData: the latest snapshot, or null before the first one.
     */
    public WifiEntity currentInfo() {
        return data.getValue();
    }

    public WifiEntity latestData() {
        return data.getValue();
    }
}
