package com.evvolin.findCarAndGoods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evvolin.findCarAndGoods.activitys.OrderDetailsActivity;

import org.robolectric.Robolectric;

import evvolin.com.testing.Drive;
import stubserver.Store;
import stubserver.StubServer;

import static com.evvolin.findCarAndGoods.Freight.app;
import static org.junit.Assert.assertEquals;

/** What the order tests share: opening the screens the app starts, reading them, and the orders' rows. */
final class Orders {

    private Orders() {
    }

    /** Opens the screen the app asked for with intent, after checking it is the expected one. */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The manager's detail of an order, as the order lists open it. */
    static OrderDetailsActivity details(String orderId) {
        return open(OrderDetailsActivity.class, new Intent(app(), OrderDetailsActivity.class).putExtra("order_id", orderId));
    }

    static View page(Activity screen) {
        return screen.findViewById(android.R.id.content);
    }

    static String field(String orderId, String field) {
        return Store.text(StubServer.store.find("orders", "id", orderId), field);
    }

    /** Focuses a phone box of the order form, which looks the name typed above it up, and picks the contact. */
    static void pickContact(Activity form, int phoneBox, String phone) {
        form.findViewById(phoneBox).requestFocus();
        Drive.until(() -> Freight.text(Freight.layout(Freight.topWindow()), phone) != null);
        Freight.tapRow(Freight.topWindow(), phone);
    }
}
