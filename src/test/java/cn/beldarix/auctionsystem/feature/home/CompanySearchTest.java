/*
 * Tests CompanyDetailAct, which shows a company's facts and pages through its auctions, and
 * SearchAct, which searches lots in a grid and companies in a list under two tabs. The search
 * field is set by the search test before find or sort is called. find types the keyword and taps
 * the view whose text is 搜索, found by walking the view tree. sort taps a sort label, or its parent
 * when the label itself is not clickable.
 */
package cn.beldarix.auctionsystem.feature.home;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import evvolin.com.testing.AppTestRunner;

import evvolin.com.R;

import static cn.beldarix.auctionsystem.feature.home.Halls.column;
import static cn.beldarix.auctionsystem.feature.home.Halls.opened;
import static cn.beldarix.auctionsystem.feature.home.Halls.row;
import static cn.beldarix.auctionsystem.feature.home.Halls.rows;
import static cn.beldarix.auctionsystem.feature.home.Halls.start;
import static cn.beldarix.auctionsystem.feature.home.Halls.withText;
import static evvolin.com.testing.Drive.text;
import static evvolin.com.testing.Drive.toast;
import static evvolin.com.testing.Drive.type;
import static evvolin.com.testing.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A company's page with its auctions (CompanyDetailAct) and the search of lots and companies (SearchAct). */
@RunWith(AppTestRunner.class)
public class CompanySearchTest {

    /**
     * Only the search test assigns this, so the company test must not call find or sort.
     */
    private SearchAct search;

    @Before
    public void setUp() {
        evvolin.com.testing.Drive.server();
    }

    /** Types the keyword and taps the bar's 搜索 (its android:onClick handler). */
    private void find(String keyword) {
        type(search, R.id.search_text, keyword);
        // withText returns null when no view shows exactly 搜索, and performClick would then throw
        // NullPointerException.
        withText(search.getWindow().getDecorView(), "搜索").performClick();
    }

    /** Taps the sort control holding this label (the label's parent carries the onClick handler for time and price). */
    private void sort(int label) {
        // The label view is tapped directly when clickable, otherwise its parent.
        View view = search.findViewById(label);
        (view.isClickable() ? view : (View) view.getParent()).performClick();
    }

    @Test
    public void aCompanyShowsItsFactsAndPagesItsAuctionsEachOpeningItsHall() {
        // CompanyId is the extra key the screen reads. Company 1's first page holds two halls, one
        // ended and one live.
        CompanyDetailAct act = start(CompanyDetailAct.class, CompanyDetailAct.CompanyId, "1");
        ListView halls = act.findViewById(R.id.gongsi_lv);
        rows(halls, 2);
        assertEquals("示例拍卖行", text(act, R.id.gongsi_name2));
        assertEquals("北京市朝阳区", text(act, R.id.gongsi_address));
        // The phone line joins two numbers with two spaces.
        assertEquals("010-88886666  13900000001", text(act, R.id.gongsi_phone));
        assertEquals("古籍善本专场,春季书画直播专场", column(halls, R.id.tv_pmh_name2));
        assertEquals("拍卖结束,正在直播", column(halls, R.id.tv_status));
        assertEquals(View.VISIBLE, row(halls, 0).findViewById(R.id.tv_title).getVisibility());
        // tv_title is visible in the first row and gone in the second.
        assertEquals(View.GONE, row(halls, 1).findViewById(R.id.tv_title).getVisibility());
        SmartRefreshLayout more = act.findViewById(R.id.gongsi_srl);
        assertTrue(more.autoLoadmore());
        rows(halls, 3);
        more.autoLoadmore();
        // A second page adds one hall, and a further load-more is refused, which ends paging.
        until(() -> !more.autoLoadmore());

        row(halls, 2).performClick();
        // The third row came from page two and opens hall 2.
        assertEquals("2", opened(act, PmhDetailAct.class).getStringExtra("auc_id"));
    }

    @Test
    public void searchFindsLotsInThreeOrdersAndCompaniesPagedEachOpeningItsScreen() {
        // This assignment must come before find and sort, which read the field.
        search = Robolectric.buildActivity(SearchAct.class).setup().get();
        GridView lots = search.findViewById(R.id.search_paipin_lv);
        find("山水");
        rows(lots, 3);
        assertEquals("山水长卷,山水小品,山水图", column(lots, R.id.tv_title));
        assertEquals("CNY 1000", text(row(lots, 0), R.id.tv_start_price));
        assertEquals("2030-06-30 20:00:00", text(row(lots, 0), R.id.tv_finish_time));
        sort(R.id.tv_type_price);
        // The price sort puts the three results in the order 山水长卷, 山水图, 山水小品, and the default sort
        // restores the first order.
        until(() -> "山水长卷,山水图,山水小品".equals(column(lots, R.id.tv_title)));
        sort(R.id.tv_type_default);
        until(() -> "山水长卷,山水小品,山水图".equals(column(lots, R.id.tv_title)));
        row(lots, 2).performClick();
        // In the default order row 2 is 山水图, and it opens PaipinDetailAct with id 11.
        assertEquals("11", opened(search, PaipinDetailAct.class).getStringExtra("id"));
        find("没有这件");
        toast("没有找到相关拍品");
        // A keyword with no match empties the grid and shows the toast.
        assertEquals(0, lots.getAdapter().getCount());

        ((TabLayout) search.findViewById(R.id.search_tab)).getTabAt(1).select();
        // Selecting the second tab hides the lot content and shows the company list's refresh
        // layout, so find now searches companies.
        assertEquals(View.GONE, search.findViewById(R.id.search_paipin_content_ll).getVisibility());
        SmartRefreshLayout more = search.findViewById(R.id.search_company_content_srl);
        assertEquals(View.VISIBLE, more.getVisibility());
        ListView companies = search.findViewById(R.id.search_company);
        find("拍卖");
        rows(companies, 2);
        assertEquals("示例拍卖行,东方艺术拍卖公司", column(companies, R.id.company_tv_name));
        assertEquals("021-66668888", text(row(companies, 1), R.id.company_tv_phone));
        assertTrue(more.autoLoadmore());
        rows(companies, 3);
        more.autoLoadmore();
        // The first load-more adds the third company and the next one ends paging, so this call
        // returns false at once.
        assertFalse(more.autoLoadmore());
        row(companies, 1).performClick();
        // Row 1 is 东方艺术拍卖公司, which opens CompanyDetailAct with id 2.
        assertEquals("2", opened(search, CompanyDetailAct.class).getStringExtra("id"));
        find("没有这家");
        toast("没有找到相关拍卖公司");
    }
}
