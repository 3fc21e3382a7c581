/*
 * Shadows the geocoder with a fixed address and gives the network provider a last known location.
 * It then starts the app twice, first refusing the location permission and then allowing it. A
 * refusal must leave the province unset and show a toast. Once allowed, the app's province and
 * region must come from the geocoded address.
 */
package com.calrenix.wawa.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.calrenix.wawa.App;
import com.calrenix.wawa.AppTest;
import com.calrenix.wawa.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's location: the last known place, turned into province, city and county. */
public class LocationUtilTest extends AppTest {

    /** The geocoding service: answers with the address set here. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Static, because Robolectric creates the shadow instances itself; the test sets it before
         * the app starts.
         */
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Returns the same single address whatever the coordinates or maxResults.
            return Collections.singletonList(address);
        }
    }

    private static Address address(String province, String city, String county) {
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setSubLocality(county);
        return address;
    }

    @Test
    @Config(shadows = Places.class)
    public void theLastKnownPlaceGivesProvinceCityAndCountyOnceLocationIsAllowed() {
        // An enabled network provider with a last known location lets the app read a place without
        // waiting for a fix.
        ShadowLocationManager locations = shadowOf((LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, new Location(LocationManager.NETWORK_PROVIDER));
        Places.address = address("广东省", "深圳市", "南山区");

        // Refusal comes first: the only effect is the toast, and the province stays null.
        device.allowPermissions(false);
        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        device.settle();
        assertEquals("权限被拒绝，请在设置中开启", ShadowToast.getTextOfLatestToast());
        assertNull(App.getInstance().getProvince());
        // Closes every activity so the second start begins afresh and asks for the permission
        // again.
        device.stop();

        device.allowPermissions(true);
        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> App.getInstance().getProvince() != null, 5000));
        assertEquals("广东省", App.getInstance().getProvince());
        assertEquals("深圳市", App.getInstance().getAppVersion());
        assertEquals("南山区", App.getInstance().getRegion());
    }
}
