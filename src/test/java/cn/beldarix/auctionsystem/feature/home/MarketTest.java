/*
 * Drives the 淘淘淘 item market screens in Robolectric against the stub server: the grid in TttbAct,
 * the item detail TttbDetailAct, the bid popup and the two-step publish flow of FbPaiPinAct and
 * FbPaiPinAct2. Helpers build each activity and then poll with until(), because every screen fills
 * from asynchronous responses; grid titles are read from the adapter's TttbListBean items rather
 * than from laid-out cells. Screens started for a result are found in the starting activity's
 * shadow queue and built by hand from the recorded Intent. Their result is passed back with
 * receiveResult, so step 1 finishes only after step 2's result is delivered. Assertions finally
 * compare the UI with rows in the stub server's store.
 */
package cn.beldarix.auctionsystem.feature.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview2.lib.WheelView;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import evvolin.com.testing.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import cn.beldarix.auctionsystem.beans.TttbListBean;
import cn.beldarix.auctionsystem.feature.user.LoginAct;
import cn.beldarix.auctionsystem.view.MyGridView;
import com.lzy.imagepicker.ui.ImageGridActivity;
import evvolin.com.R;
import evvolin.com.widget.MyListView;

import static cn.beldarix.auctionsystem.feature.home.Halls.payDeposit;
import static evvolin.com.testing.Drive.click;
import static evvolin.com.testing.Drive.loginAs;
import static evvolin.com.testing.Drive.popup;
import static evvolin.com.testing.Drive.text;
import static evvolin.com.testing.Drive.toast;
import static evvolin.com.testing.Drive.type;
import static evvolin.com.testing.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.store;

/** The 淘淘淘 item market: browsing (TttbAct), an item (TttbDetailAct), bidding, publishing and editing (FbPaiPinAct, FbPaiPinAct2). */
@RunWith(AppTestRunner.class)
public class MarketTest {

    @Before
    public void setUp() {
        evvolin.com.testing.Drive.server();
    }

    private static Intent intent(Class<?> screen) {
        // Explicit intent for a screen class, used for screens the test starts itself rather than
        // ones the app starts.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static TttbAct market() {
        // The market loads its first page after setup; waiting for at least one title keeps tests
        // from reading an empty adapter.
        TttbAct market = Robolectric.buildActivity(TttbAct.class).setup().get();
        until(() -> titles(market).size() > 0);
        return market;
    }

    private static GridView grid(TttbAct market) {
        return market.findViewById(R.id.grid_view_tttb);
    }

    /**
     * Reads names from the adapter's beans, so items count even before the grid has laid out cells
     * for them.
     */
    private static List<String> titles(TttbAct market) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid(market).getAdapter().getCount(); i++) {
            titles.add(((TttbListBean) grid(market).getAdapter().getItem(i)).getChinese_name());
        }
        return titles;
    }

    /** Reloads the market by a control and waits until its first cell is the given item. */
    private static void reload(TttbAct market, int control, String first) {
        click(market, control);
        // The click reloads asynchronously and the old list stays until the response; waiting for
        // the expected first title, not just any change, avoids reading the old order.
        until(() -> !titles(market).isEmpty() && first.equals(titles(market).get(0)));
    }

    private static ActivityController<TttbDetailAct> detail(String id) {
        ActivityController<TttbDetailAct> detail = Robolectric.buildActivity(TttbDetailAct.class,
                intent(TttbDetailAct.class).putExtra("id", id)).setup();
        // Returns the controller, not the activity, so a test can pause and resume it to reload.
        until(() -> !text(detail.get(), R.id.tv_lot_name).isEmpty());
        return detail;
    }

    /** The bid record's rows as "status price name". */
    private static List<String> bidRecord(TttbDetailAct act) {
        MyListView list = act.findViewById(R.id.list_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row with getView and a null convertView, so rows are checked even if the
            // list has not laid them out.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.status_text) + " " + text(row, R.id.price_text) + " " + text(row, R.id.name_text));
        }
        return rows;
    }

    private static JsonObject item(String id) {
        // Looks the item up by its "id" in the store's taobao_goods table.
        return store.find("taobao_goods", "id", id);
    }

    /** The photo grid's cell at a position, as the grid shows it. */
    private static View cell(Activity act, int position) {
        MyGridView grid = act.findViewById(R.id.grid_view_fb);
        // The grid adds cells during layout; waiting until child count equals adapter count keeps
        // getChildAt from returning null or a missing cell.
        until(() -> grid.getChildCount() == grid.getAdapter().getCount());
        return grid.getChildAt(position);
    }

    /** Taps the add cell, and in the picker the screen opens ticks a new picture of the Pictures folder and 完成. */
    private static void pickPhoto(Activity screen, String name) throws Exception {
        MyGridView grid = screen.findViewById(R.id.grid_view_fb);
        int count = grid.getAdapter().getCount();
        // The add cell is the last one, at count − 1; its add_photo_layout starts the picker.
        click(cell(screen, count - 1), R.id.add_photo_layout);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // The file's bytes are the name itself, so a later upload can be matched in the store by
        // content, as publishANewItemWithAPhoto does with "plate".
        try (FileOutputStream out = new FileOutputStream(new File(pictures, name + ".jpg"))) {
            out.write(name.getBytes());
        }
        ShadowActivity.IntentForResult request = startedForResult(screen, ImageGridActivity.class);
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, request.intent).setup().get();
        ListView list = picker.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The picker's list items are compared with the file name; performItemClick ticks the
            // matching one.
            if ((name + ".jpg").equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
            }
        }
        // button1 is the picker's confirm; its result code and intent are then handed to the
        // screen as if the picker had returned.
        click(picker, android.R.id.button1);
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The new photo is added when the result is processed, so the grid's count must grow by
        // exactly one.
        until(() -> grid.getAdapter().getCount() == count + 1);
    }

    /** The next screen of that class the app started (the record of started screens is the app's). */
    private static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> screen) {
        // One-element array so the lambda can hand the match out; a plain local assigned inside
        // the lambda would not compile.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        until(() -> {
            // getNextStartedActivityForResult removes each entry it returns, so a non-matching
            // started screen is discarded while polling continues.
            ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
            found[0] = next != null && screen.getName().equals(next.intent.getComponent().getClassName()) ? next : null;
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Written by step2() and read by publish(), which must deliver step 2's result against the
     * same Intent step 1 sent; step2() must therefore run before publish().
     */
    private Intent step2Request;

    /** Step 2 as FbPaiPinAct opens it (for a result). */
    private FbPaiPinAct2 step2(Activity step1) {
        ShadowActivity.IntentForResult next = startedForResult(step1, FbPaiPinAct2.class);
        // The request code must be FB_NEXT, the code step 1 uses when it starts step 2.
        assertEquals(FbPaiPinAct.Companion.getFB_NEXT(), next.requestCode);
        step2Request = next.intent;
        return Robolectric.buildActivity(FbPaiPinAct2.class, next.intent).setup().get();
    }

    /** Publishes in step 2, whose RESULT_OK closes step 1. */
    private void publish(Activity step1, FbPaiPinAct2 step2, String message) {
        click(step2, R.id.tv_publish);
        toast(message);
        assertTrue(step2.isFinishing());
        // Delivers step 2's RESULT_OK to step 1; step 1 finishing is what shows the flow closed.
        shadowOf(step1).receiveResult(step2Request, shadowOf(step2).getResultCode(), shadowOf(step2).getResultIntent());
        assertTrue(step1.isFinishing());
    }

    /** Waits until the screen's loading dialog (BaseAct.setLoading) has closed. */
    private static void loaded() {
        // Reads the latest dialog Robolectric recorded; had no dialog been shown, getLatestDialog
        // would be null and this would throw.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void browseSearchSortAndPageTheMarket() {
        TttbAct market = market();
        // The first page holds six items in default order; the first cell shows start price 450.00
        // and current price 0.00.
        assertEquals(Arrays.asList("木雕摆件", "民国邮票", "老银手镯", "玉佩", "竹雕笔筒", "铜香炉"), titles(market));
        until(() -> grid(market).getChildCount() > 0);
        View first = grid(market).getChildAt(0);
        assertEquals("木雕摆件", text(first, R.id.tv_title));
        assertEquals("CNY 450.00", text(first, R.id.tv_start_price));
        assertEquals("CNY 0.00", text(first, R.id.tv_current_price));

        SmartRefreshLayout refresh = market.findViewById(R.id.srl_tttb);
        // Loading more adds a second page of two, bringing the list to eight.
        refresh.autoLoadmore();
        until(() -> titles(market).size() == 8);
        assertEquals(Arrays.asList("青花小碗", "紫砂壶"), titles(market).subList(6, 8));
        assertTrue(refresh.autoLoadmore());
        assertFalse(refresh.autoLoadmore()); // the last page was reached: no more data

        // Each start-price click reverses the order: the first click puts 玉佩 first, the second
        // 民国邮票.
        reload(market, R.id.qpj_layout, "玉佩");
        assertEquals(Arrays.asList("玉佩", "铜香炉", "木雕摆件"), titles(market).subList(0, 3));
        reload(market, R.id.qpj_layout, "民国邮票");
        assertEquals(Arrays.asList("民国邮票", "老银手镯", "竹雕笔筒"), titles(market).subList(0, 3));
        reload(market, R.id.current_price_layout, "紫砂壶"); // ascending first after the start-price order
        reload(market, R.id.current_price_layout, "玉佩");
        assertEquals(Arrays.asList("玉佩", "青花小碗", "民国邮票"), titles(market).subList(0, 3));
        // The default control brings back the first-page order, 木雕摆件 first.
        reload(market, R.id.mr_textview, "木雕摆件");

        type(market, R.id.keyword_edit, "壶");
        // The keyword search runs on tv_send_yzm; "壶" matches only 紫砂壶.
        reload(market, R.id.tv_send_yzm, "紫砂壶");
        assertEquals(1, titles(market).size());
        type(market, R.id.keyword_edit, "青铜器");
        click(market, R.id.tv_send_yzm);
        // A search with no match shows the toast and empties the grid.
        toast("暂无相关拍品");
        assertEquals(0, titles(market).size());
    }

    @Test
    public void favouriteAnItemFromTheGridAndFromItsDetail() {
        TttbAct market = market();
        until(() -> grid(market).getChildCount() > 0);
        click(grid(market).getChildAt(0), R.id.ibtn_favorite);
        // Signed out, the heart only shows the login toast.
        toast("登录后才能收藏，请先登录");

        loginAs("zhangsan");
        click(grid(market).getChildAt(0), R.id.ibtn_favorite);
        // The heart's tag becomes Boolean.TRUE once the favourite is saved; the store row links
        // user 1 (zhangsan) to goods 38.
        until(() -> Boolean.TRUE.equals(grid(market).getChildAt(0).findViewById(R.id.ibtn_favorite).getTag()));
        assertEquals("38", store.find("favorites", "user_id", "1").get("goods_id").getAsString());

        grid(market).getChildAt(0).performClick();
        Intent open = shadowOf(market).getNextStartedActivity();
        assertEquals("38", open.getStringExtra("id"));
        TttbDetailAct detail = Robolectric.buildActivity(TttbDetailAct.class, open).setup().get();
        // The detail reads the favourite state from the server, so the heart starts selected and
        // one click removes the store row.
        until(() -> detail.findViewById(R.id.img_favorite).isSelected());
        click(detail, R.id.img_favorite);
        toast("取消收藏成功");
        assertFalse(detail.findViewById(R.id.img_favorite).isSelected());
        assertTrue(store.where("favorites", row -> "1".equals(row.get("user_id").getAsString())
                && "38".equals(row.get("goods_id").getAsString())).isEmpty());
    }

    @Test
    public void anItemShowsItsPricesShippingCountdownAndBidRecord() {
        TttbDetailAct act = detail("32").get();
        assertEquals("青花小碗", text(act, R.id.tv_lot_name));
        assertEquals("CNY 150.00", text(act, R.id.tv_qpj));
        // Item 32 has a current price of 180.00 above its start price of 150.00, with a 5% service
        // fee and a step of 10.00.
        assertEquals("CNY 180.00", text(act, R.id.tv_dqj));
        assertEquals("5%", text(act, R.id.tv_fuwufei));
        assertEquals("10.00", text(act, R.id.tv_jjfd));
        assertEquals("保留价：500.00", text(act, R.id.blj_tip));
        assertEquals("卖家不包邮", text(act, R.id.by_text));
        assertEquals("拍卖中", text(act, R.id.tv_auc_status));
        assertEquals(View.VISIBLE, act.findViewById(R.id.jp_layout).getVisibility());
        assertFalse(text(act, R.id.tv_jkp_tian).isEmpty());
        ViewGroup banner = act.findViewById(R.id.convenientBanner);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // Bidder names are masked to two letters and asterisks; the leading bid's status uses the
        // crimson colour.
        assertEquals(Arrays.asList("领先 180.00 zh*****", "出局 160.00 qi*****"), bidRecord(act));
        MyListView list = act.findViewById(R.id.list_view);
        View leader = list.getAdapter().getView(0, null, list);
        assertEquals(act.getResources().getColor(R.color.crimson), ((TextView) leader.findViewById(R.id.status_text)).getCurrentTextColor());
        click(act, R.id.fanyi_layout);
        assertEquals("Blue and White Bowl", text(act, R.id.tv_lot_name));

        // Item 39 is sold: the price label reads 成交价 and the status 拍卖结束; item 34 has no English
        // text, so its toggle only shows a toast.
        TttbDetailAct sold = detail("39").get();
        assertEquals("卖家包邮", text(sold, R.id.by_text));
        assertEquals("成交价", text(sold, R.id.dqj_tip));
        assertEquals("拍卖结束", text(sold, R.id.tv_auc_status_only));
        assertTrue(detail("34").get().findViewById(R.id.fanyi_layout).performClick());
        toast("当前无英语翻译");
    }

    @Test
    public void bidOnAnItemAfterPayingItsDeposit() {
        loginAs("zhangsan");
        ActivityController<TttbDetailAct> controller = detail("31");
        TttbDetailAct act = controller.get();
        click(act, R.id.tv_ljcj);
        // Without a deposit the popup offers payment: offer_text2 starts JnBzjAct with goods_id 31
        // as an int extra.
        click(popup(), R.id.offer_text2);
        Intent pay = shadowOf(act).getNextStartedActivity();
        assertEquals(JnBzjAct.class.getName(), pay.getComponent().getClassName());
        assertEquals(31, pay.getIntExtra("goods_id", 0));
        payDeposit(Robolectric.buildActivity(JnBzjAct.class, pay).setup().get(), "246810");
        toast("缴纳成功");

        // After the deposit is paid, a pause and resume reloads the item; loaded() waits for its
        // loading dialog to close before the popup is opened.
        controller.pause().resume();
        loaded();
        click(act, R.id.tv_ljcj);
        View offer = popup();
        // The popup starts at 300.00 with total 300 × 1.05 = 315.0; one step down is refused
        // against the start price, and one step up gives 320.00 and 320 × 1.05 = 336.0.
        assertEquals("300.00", text(offer, R.id.num_edit));
        assertEquals("CNY 315.0", text(offer, R.id.total_num));
        click(offer, R.id.jian_text);
        toast("不能低于起拍价");
        click(offer, R.id.jia_text);
        assertEquals("320.00", text(offer, R.id.num_edit));
        assertEquals("CNY 336.0", text(offer, R.id.total_num));
        click(offer, R.id.offer_text);
        toast("出价成功");
        // The accepted bid becomes the current price and the only row of the bid record, and the
        // store keeps the total with two decimals, 336.00.
        until(() -> "CNY 320.00".equals(text(act, R.id.tv_dqj)));
        assertEquals(Arrays.asList("领先 320.00 zh*****"), bidRecord(act));
        assertEquals("336.00", store.where("bids", row -> "31".equals(row.get("goods_id").getAsString()))
                .get(0).get("total_amount").getAsString());
    }

    @Test
    public void aBidMustBeAboveTheCurrentPriceOrAtLeastTheStartPriceAndNotZero() {
        loginAs("zhangsan");
        TttbDetailAct act = detail("32").get();
        click(act, R.id.tv_ljcj);
        View offer = popup();
        // With current price 180.00 and step 10.00 the popup opens at 190.00; a step down would
        // reach 180.00 and is refused.
        assertEquals("190.00", text(offer, R.id.num_edit));
        click(offer, R.id.jian_text);
        toast("不能低于当前价");
        type(offer, R.id.num_edit, "0.00");
        click(offer, R.id.offer_text);
        toast("出价不能为0");
        // An offer equal to the current price is refused too: it must be strictly higher.
        type(offer, R.id.num_edit, "180");
        click(offer, R.id.offer_text);
        toast("出价必须高于当前价");

        TttbDetailAct fresh = detail("34").get();
        click(fresh, R.id.tv_ljcj);
        // Item 34 has no bids, so the limit is the start price: 100 is refused and the stored
        // current price stays 0.00.
        type(popup(), R.id.num_edit, "100");
        click(popup(), R.id.offer_text);
        toast("出价不能低于起拍价");
        assertEquals("0.00", item("34").get("current_price").getAsString());
    }

    @Test
    public void publishANewItemWithAPhoto() throws Exception {
        TttbAct market = market();
        // Signed out, the upload button shows a toast and starts LoginAct.
        click(market, R.id.img_btn_upload);
        toast("请先登录再发布拍品");
        assertEquals(LoginAct.class.getName(), shadowOf(market).getNextStartedActivity().getComponent().getClassName());

        loginAs("zhangsan");
        click(market, R.id.img_btn_upload);
        Intent start = shadowOf(market).getNextStartedActivity();
        // A new item starts step 1 with flag 0; step 2 is then opened with flag 1.
        assertEquals(0, start.getIntExtra("flag", -1));
        FbPaiPinAct step1 = Robolectric.buildActivity(FbPaiPinAct.class, start).setup().get();
        type(step1, R.id.pai_pin_name, "粉彩花卉盘");
        // Step 1 checks a name and description in at least one language first (the Chinese name
        // alone is not enough; English name and description pass), then a photo.
        click(step1, R.id.next_text);
        toast("请填写至少一种语言的拍品名称和描述");
        type(step1, R.id.pai_pin_name_english, "Famille Rose Plate");
        type(step1, R.id.pai_pin_ms_english, "A plate painted with flowers");
        click(step1, R.id.next_text);
        toast("请选择图片");
        pickPhoto(step1, "plate");
        click(step1, R.id.next_text);

        FbPaiPinAct2 step2 = step2(step1);
        assertEquals(1, step2.getIntent().getIntExtra("flag", 0));
        List<String> photos = step2.getIntent().getStringArrayListExtra(FbPaiPinAct2.KEY_IMG);
        assertEquals(1, photos.size());
        // The photo path's last segment is the upload's key in the store, and the stored bytes
        // equal what pickPhoto wrote.
        assertEquals("plate", new String(store.uploads.get(photos.get(0).substring(photos.get(0).lastIndexOf('/') + 1))));
        // Step 2 checks the start price, then the end time, before publishing.
        click(step2, R.id.tv_publish);
        toast("请输入起拍价");
        type(step2, R.id.et_start_price, "200");
        type(step2, R.id.et_step_price, "10");
        click(step2, R.id.tv_publish);
        toast("请选择结束时间");
        click(step2, R.id.tv_end_time);
        List<View> wheels = new ArrayList<>();
        find(step2.getWindow().getDecorView(), v -> v instanceof WheelView && v.isShown(), wheels);
        // find() walks the tree depth-first, so index 2 is the third shown WheelView in that
        // order, the one taken as the day wheel.
        WheelView day = (WheelView) wheels.get(2);
        day.performItemClick(null, day.getAdapter().getCount() - 1, 0); // the last day offered: tomorrow
        List<View> submit = new ArrayList<>();
        // The picker's confirm is found by its 确定 text rather than by an id.
        find(step2.getWindow().getDecorView(), v -> v instanceof TextView && "确定".contentEquals(((TextView) v).getText()), submit);
        submit.get(0).performClick();
        assertFalse(text(step2, R.id.tv_end_time).isEmpty());
        publish(step1, step2, "发布成功");

        JsonObject made = store.where("taobao_goods", row -> "粉彩花卉盘".equals(row.get("chinese_name").getAsString())).get(0);
        // The new row belongs to user 1, keeps the start price with two decimals and has is_post
        // "1"; a freshly built market lists it first.
        assertEquals("1", made.get("user_id").getAsString());
        assertEquals("200.00", made.get("starting_price").getAsString());
        assertEquals("1", made.get("is_post").getAsString());
        assertEquals("粉彩花卉盘", titles(market()).get(0));
    }

    private static void find(View root, Predicate<View> test, List<View> into) {
        // A matching view is collected and its children are not searched; otherwise the search
        // recurses through every child.
        if (test.test(root)) {
            into.add(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), test, into);
            }
        }
    }

    @Test
    public void editAPublishedItemKeepingRemovingAndAddingPhotos() throws Exception {
        loginAs("zhangsan");
        // Editing passes the item id, the "edit" type and flag 1; the item's names and photos are
        // then loaded into step 1.
        FbPaiPinAct step1 = Robolectric.buildActivity(FbPaiPinAct.class, intent(FbPaiPinAct.class)
                .putExtra("info_id", "33").putExtra("auction_type", "edit").putExtra("flag", 1)).setup().get();
        until(() -> "铜香炉".equals(text(step1, R.id.pai_pin_name)));
        assertEquals("Bronze Censer", text(step1, R.id.pai_pin_name_english));
        // Three cells: two photos and the add cell; the first cell is a photo, so its add layout
        // is hidden.
        assertEquals(3, ((MyGridView) step1.findViewById(R.id.grid_view_fb)).getAdapter().getCount());
        assertEquals(View.GONE, cell(step1, 0).findViewById(R.id.add_photo_layout).getVisibility());
        // Deleting the first photo and picking a new one leaves two photos.
        click(cell(step1, 0), R.id.img_delete);
        pickPhoto(step1, "censer");
        type(step1, R.id.pai_pin_name, "明代铜香炉");
        click(step1, R.id.next_text);

        FbPaiPinAct2 step2 = step2(step1);
        Intent sent = step2.getIntent();
        // In edit mode step 2 gets flag 0, the item id and the edited Chinese name.
        assertEquals(0, sent.getIntExtra("flag", 1));
        assertEquals("33", sent.getStringExtra("info_id"));
        assertEquals("明代铜香炉", sent.getStringExtra(FbPaiPinAct2.KEY_CHINESE_NAME));
        List<String> photos = sent.getStringArrayListExtra(FbPaiPinAct2.KEY_IMG);
        // The kept photo stays as its existing URL and comes first; only the new photo is
        // uploaded, so the store holds a single upload.
        assertEquals(2, photos.size());
        assertEquals("https://auction-mall.example/uploads/item33b.jpg", photos.get(0));
        assertEquals(1, store.uploads.size());
        assertEquals("800.00", text(step2, R.id.et_start_price));
        type(step2, R.id.et_start_price, "900");
        publish(step1, step2, "修改成功");

        // The stored item takes the new name, the start price as 900.00 and two image URLs, the
        // second being the new upload.
        JsonObject edited = item("33");
        assertEquals("明代铜香炉", edited.get("chinese_name").getAsString());
        assertEquals("900.00", edited.get("starting_price").getAsString());
        assertEquals(photos.get(1), edited.getAsJsonArray("imgUrl").get(1).getAsString());
        assertEquals(2, edited.getAsJsonArray("imgUrl").size());
    }
}
