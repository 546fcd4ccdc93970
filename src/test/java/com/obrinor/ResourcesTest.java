package com.obrinor;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's code names resources by number: the resource apk must hold each at that number. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void rawIdsResolveToTheirResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The resource with this number must have exactly this type and name. Changing the app's
        // resources can shift the numbers and break this lookup.
        assertEquals("drawable/ic_temperature", res.getResourceTypeName(2131165410) + "/" + res.getResourceEntryName(2131165410));
        assertEquals("id/detail_dialog_content", res.getResourceTypeName(2131230875) + "/" + res.getResourceEntryName(2131230875));
        assertEquals("layout/item_traffic_record", res.getResourceTypeName(2131427389) + "/" + res.getResourceEntryName(2131427389));
        assertEquals("style/DialogTheme", res.getResourceTypeName(2131755646) + "/" + res.getResourceEntryName(2131755646));
        // The generated constant must keep this value.
        assertEquals(R.id.item_touch_helper_previous_elevation, 2131231030);
    }
}
