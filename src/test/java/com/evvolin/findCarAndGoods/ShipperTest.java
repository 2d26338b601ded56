package com.evvolin.findCarAndGoods;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.evvolin.findCarAndGoods.activitys.FindCarActivity;
import com.evvolin.findCarAndGoods.activitys.UserLoginActivity;
import com.evvolin.findCarAndGoods.fragment.SearchCarFragment;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import evvolin.com.testing.Drive;

import static com.evvolin.findCarAndGoods.Freight.app;
import static evvolin.com.testing.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shipper's jobs: web login, finding and reserving cars, publishing goods, the shipper's records. */
@RunWith(RobolectricTestRunner.class)
public class ShipperTest {

    @Before
    public void setUp() {
        Drive.server();
        Freight.device();
    }

    @Test
    public void webLoginKeepsTheCookieAndOpensFindCar() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        WebView wv = login.findViewById(R.id.wv);
        String cookie = Freight.webLogin("wangwu", "123456");
        String center = "https://mall.example/ucenter/index";
        CookieManager.getInstance().setCookie(center, cookie);
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, center));
        assertEquals(cookie, PreferencesUtils.getString(app(), "user_token"));
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(FindCarActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void findCarsListsTheOpenCarSources() throws Exception {
        Freight.shipper();
        Robolectric.buildActivity(FindCarActivity.class).setup();
        SearchCarFragment search = Freight.fragment(SearchCarFragment.class);
        RecyclerView list = ((SuperRecyclerView) search.getView().findViewById(R.id.super_srv)).getRecyclerView();
        until(() -> list.getAdapter().getItemCount() == 3);
    }
}
