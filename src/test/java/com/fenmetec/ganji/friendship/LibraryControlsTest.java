/*
 * Exercises the common library's widgets on a bare Robolectric activity. Load-more lists and their
 * footers are driven by synthetic touches, and the tests also cover paging, a header and footer
 * adapter, a padded grid adapter, a filter bar sharing one popup, a loading dialog, a click
 * throttle, and the list base activity's loading page and pull-to-refresh. Most tests build a
 * view, hand it to show so the main looper idles and lays it out, then touch or click it and check
 * footer text and how often onLoadMore ran. The footer, text, touch and pullDown helpers are
 * imported statically from AppTestBase, which this class does not extend.
 */
package com.fenmetec.ganji.friendship;

import static com.fenmetec.ganji.friendship.AppTestBase.footer;
import static com.fenmetec.ganji.friendship.AppTestBase.pullDown;
import static com.fenmetec.ganji.friendship.AppTestBase.text;
import static com.fenmetec.ganji.friendship.AppTestBase.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.fenmetec.ganji.friendship.hz_common_library.base.HZBaseCommonListActivity;
import com.fenmetec.ganji.friendship.hz_common_library.views.actionsheet.VehicleAreaAdapter;
import com.fenmetec.ganji.friendship.hz_common_library.views.customListView.BaseListAdapter;
import com.fenmetec.ganji.friendship.hz_common_library.views.customListView.ListMoreView;
import com.fenmetec.ganji.friendship.hz_common_library.views.customListView.LoadMoreExpandableListView;
import com.fenmetec.ganji.friendship.hz_common_library.views.customListView.LoadMoreListView;
import com.fenmetec.ganji.friendship.hz_common_library.views.customListView.pullrefresh.PullToRefreshListView;
import com.fenmetec.ganji.friendship.hz_common_library.views.dialog.NetStateAlert;
import com.fenmetec.ganji.friendship.hz_common_library.views.filtermenu.AbstBaseMenu;
import com.fenmetec.ganji.friendship.hz_common_library.views.filtermenu.AbstFilterMenuBar;
import com.fenmetec.ganji.friendship.hz_core_library.model.Page;
import com.fenmetec.ganji.friendship.utils.ClickFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The library's own controls, each driven as a screen of the app would use it. */
@RunWith(RobolectricTestRunner.class)
public class LibraryControlsTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets a fresh host
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Idling the main looper runs the posted layout passes, so views have sizes before any touch
     * reaches them.
     */
    private void show(View view) {
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the list a few fixed rows, few enough that the footer stays on screen where a pull can
     * reach it.
     */
    private ListView listOf(ListView list, int rows) {
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Collections.nCopies(rows, "row")));
        return list;
    }

    @Test
    public void loadMoreListPullsThenLoadsOnceAndTapsLoad() {
        LoadMoreListView list = new LoadMoreListView(activity, null);
        // A one-element array lets the anonymous subclass increment a counter that the test then
        // reads.
        final int[] loads = { 0 };
        LoadMoreListView.DefaultMoreView more = new LoadMoreListView.DefaultMoreView(list) {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        };
        list.setMoreView(more);
        // The more view is the list's one footer as soon as it is set, before any adapter exists.
        assertEquals(1, list.getFooterViewsCount());
        show(listOf(list, 3));
        ViewGroup footer = (ViewGroup) footer(list);
        // At first the footer offers a tap to load more.
        assertEquals("点击加载更多", text(footer, R.id.loading_txt));

        // With the footer hidden a move changes nothing.
        touch(list, MotionEvent.ACTION_DOWN, 100);
        touch(list, MotionEvent.ACTION_MOVE, 50);
        touch(list, MotionEvent.ACTION_UP, 50);
        assertEquals(0, loads[0]);

        // Once the footer is shown, a 50-pixel upward drag (100 to 50) switches it to
        // release-to-load, and letting go starts the load.
        list.showLoadMoreFooter();
        touch(list, MotionEvent.ACTION_DOWN, 100);
        touch(list, MotionEvent.ACTION_MOVE, 50);
        assertEquals("松开加载更多", text(footer, R.id.loading_txt));
        touch(list, MotionEvent.ACTION_UP, 50);
        assertEquals("正在加载...", text(footer, R.id.loading_txt));
        assertEquals(View.VISIBLE, footer.findViewById(R.id.progressbar).getVisibility());
        // A second drag while the list is still loading does not start another load, so the count
        // stays at 1.
        touch(list, MotionEvent.ACTION_MOVE, 20);
        touch(list, MotionEvent.ACTION_UP, 20);
        assertEquals(1, loads[0]);

        // In the failed state the footer asks for a retry, and a tap on it calls onLoadMore again,
        // taking the count to 2.
        list.setLoadingState(LoadMoreListView.STATE_LOAD_FAIL);
        assertEquals("加载失败，点击重试", text(footer, R.id.loading_txt));
        footer.performClick();
        assertEquals(2, loads[0]);
    }

    @Test
    public void listMoreViewShowsEachState() {
        // The alternate footer uses its own text view and an animated arrow instead of the default
        // loading text.
        LoadMoreListView list = new LoadMoreListView(activity, null);
        final int[] loads = { 0 };
        ListMoreView more = new ListMoreView(list) {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        };
        list.setMoreView(more);
        show(listOf(list, 2));
        ViewGroup footer = (ViewGroup) footer(list);
        ImageView arrow = (ImageView) footer.findViewById(R.id.friends_arrow);
        assertEquals("获取更多信息", text(footer, R.id.textview));
        list.showLoadMoreFooter();
        touch(list, MotionEvent.ACTION_DOWN, 100);
        touch(list, MotionEvent.ACTION_MOVE, 50);
        // The arrow's frame animation runs while the pull is in progress.
        assertTrue(((AnimationDrawable) arrow.getDrawable()).isRunning());
        touch(list, MotionEvent.ACTION_UP, 50);
        assertEquals("努力加载中...", text(footer, R.id.textview));
        assertEquals(1, loads[0]);
        list.setLoadingState(LoadMoreListView.STATE_LOAD_FAIL);
        assertEquals("加载失败，点击重试", text(footer, R.id.textview));
        // The failed state hides the arrow and turns the footer into a retry button.
        assertEquals(View.GONE, arrow.getVisibility());
        footer.performClick();
        assertEquals(2, loads[0]);
    }

    @Test
    public void expandableListCountsOnlyAnUpwardMove() {
        // The expandable list gets the same footer and pull rules as the plain list.
        LoadMoreExpandableListView list = new LoadMoreExpandableListView(activity, null);
        final int[] loads = { 0 };
        LoadMoreExpandableListView.DefaultMoreView more = new LoadMoreExpandableListView.DefaultMoreView(list) {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        };
        list.setMoreView(more);
        List<Map<String, String>> groups = Collections.singletonList(Collections.singletonMap("name", "group"));
        // One group with one child, so the rows and footer fill only the top of the screen and y =
        // 300 lies below them.
        List<List<Map<String, String>>> children = Collections.singletonList(groups);
        list.setAdapter(new SimpleExpandableListAdapter(activity, groups, android.R.layout.simple_expandable_list_item_1,
                new String[] { "name" }, new int[] { android.R.id.text1 }, children, android.R.layout.simple_list_item_1,
                new String[] { "name" }, new int[] { android.R.id.text1 }));
        show(list);
        ViewGroup footer = (ViewGroup) footer(list);
        list.showLoadMoreFooter();

        // Below the rows and the footer: a downward move is no pull.
        touch(list, MotionEvent.ACTION_DOWN, 300);
        touch(list, MotionEvent.ACTION_MOVE, 350);
        touch(list, MotionEvent.ACTION_UP, 350);
        assertEquals(0, loads[0]);

        // From a down at 300, a move to 260 is 40 pixels up and shows release-to-load, while 280
        // is only 20 up and takes that back.
        touch(list, MotionEvent.ACTION_DOWN, 300);
        touch(list, MotionEvent.ACTION_MOVE, 260);
        assertEquals("松开加载更多", text(footer, R.id.loading_txt));
        touch(list, MotionEvent.ACTION_MOVE, 280);
        assertEquals("点击加载更多", text(footer, R.id.loading_txt));
        touch(list, MotionEvent.ACTION_MOVE, 240);
        touch(list, MotionEvent.ACTION_UP, 240);
        assertEquals("正在加载...", text(footer, R.id.loading_txt));
        assertEquals(1, loads[0]);
        // A footer tap starts another load, so the count reaches 2.
        footer.performClick();
        assertEquals(2, loads[0]);

        // With many groups the footer is out of sight: an upward move mid-list is no pull.
        list.setLoadingState(LoadMoreExpandableListView.STATE_NORMAL);
        // A hundred copies of the one group, each given the hundred-group list as its children,
        // push the footer far below the screen.
        groups = Collections.nCopies(100, groups.get(0));
        list.setAdapter(new SimpleExpandableListAdapter(activity, groups, android.R.layout.simple_expandable_list_item_1,
                new String[] { "name" }, new int[] { android.R.id.text1 }, Collections.nCopies(100, groups), android.R.layout.simple_list_item_1,
                new String[] { "name" }, new int[] { android.R.id.text1 }));
        // The new adapter's rows are only laid out once the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        touch(list, MotionEvent.ACTION_DOWN, 300);
        touch(list, MotionEvent.ACTION_MOVE, 260);
        assertEquals("点击加载更多", text(footer, R.id.loading_txt));
    }

    @Test
    public void pageNextStopsAfterTheLastPage() {
        // With 25 items, next succeeds three times from a fresh page and the fourth call reports
        // there is no page left.
        Page page = new Page();
        page.setTotalNum(25);
        for (int i = 1; i <= 3; i++) {
            assertTrue(page.next());
        }
        assertFalse(page.next());
    }

    @Test
    public void baseListAdapterPlacesHeadersDataAndFooters() {
        final List<String> bound = new ArrayList<String>();
        BaseListAdapter.ListItemCreator creator = new BaseListAdapter.ListItemCreator() {
            @Override
            public View onCreateItemView(int position, ViewGroup parent, LayoutInflater inflater) {
                return new TextView(parent.getContext());
            }

            @Override
            public void onBindItemView(int position, Object data, View view) {
                ((TextView) view).setText((String) data);
                bound.add(position + ":" + data);
            }
        };
        // Two headers, three data rows and one footer give six positions: 0 and 1 are headers, 2
        // to 4 are "a" to "c", and 5 is the footer.
        BaseListAdapter adapter = new BaseListAdapter(activity, new ArrayList<Object>(Arrays.asList("a", "b", "c")), creator);
        View header1 = new View(activity), header2 = new View(activity), footer = new View(activity);
        adapter.addHeaderView(header1);
        adapter.addHeaderView(header2);
        adapter.addFooterView(footer);
        ListView parent = new ListView(activity);

        assertEquals(6, adapter.getCount());
        // Header and footer positions have no data item, so getItem returns null for them.
        assertNull(adapter.getItem(1));
        assertEquals("a", adapter.getItem(2));
        assertEquals("c", adapter.getItem(4));
        assertNull(adapter.getItem(5));
        assertEquals(BaseListAdapter.ITEM_VIEW_TYPE_HEADER_OR_FOOTER, adapter.getItemViewType(0));
        assertEquals(BaseListAdapter.ITEM_VIEW_TYPE_NORMAL, adapter.getItemViewType(3));
        assertEquals(BaseListAdapter.ITEM_VIEW_TYPE_HEADER_OR_FOOTER, adapter.getItemViewType(5));
        // Header and footer positions return the added view itself, not an inflated one.
        assertSame(header2, adapter.getView(1, null, parent));
        assertSame(footer, adapter.getView(5, null, parent));
        assertEquals("b", ((TextView) adapter.getView(3, null, parent)).getText().toString());
        // onBindItemView receives the adapter position 3, not the data index 1, and only data rows
        // are bound, so one entry is recorded.
        assertEquals(Collections.singletonList("3:b"), bound);

        adapter.setListItemCreator(null);
        try {
            // fail() throws an AssertionError, which is not a RuntimeException, so it passes
            // through the catch if no exception comes.
            adapter.getView(2, null, parent);
            fail();
        } catch (RuntimeException e) {
            // startsWith allows the message to carry further text after the fixed prefix.
            assertTrue(e.getMessage().startsWith("mListItemCreater can not be null!"));
        }
    }

    @Test
    public void vehicleAreaAdapterPadsRowsAndHighlightsTheValue() {
        GridView grid = new GridView(activity);
        VehicleAreaAdapter adapter = new VehicleAreaAdapter(activity, 7, R.array.province_shortname_item, 20);
        // The count is rounded up to a whole number of rows of the given column count: 35 is 5×7,
        // 36 below is 6×6 and 34 is 2×17. The extra cells have empty names.
        assertEquals(35, adapter.getCount());
        assertEquals("", adapter.getList().get(34).getName());
        // The cell whose name matches the initial value, the third here, gets the highlight
        // colour, and the others keep the grey one.
        adapter.setInitialValue("沪");
        TextView first = (TextView) adapter.getView(0, null, grid).findViewById(R.id.city_sort_key_tv);
        TextView third = (TextView) adapter.getView(2, null, grid).findViewById(R.id.city_sort_key_tv);
        assertEquals("京", first.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.color_999999), first.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.color_ff8502), third.getCurrentTextColor());

        assertEquals(36, new VehicleAreaAdapter(activity, 6, R.array.province_shortname_item, 20).getCount());
        assertEquals(34, new VehicleAreaAdapter(activity, 17, R.array.province_shortname_item, 20).getCount());
        // The other adapters leave this one's cells alone.
        assertEquals(35, adapter.getCount());
    }

    /** A menu whose content is one text view. */
    private static class TextMenu extends AbstBaseMenu {
        /**
         * createMenu returns this same view, so the test can check by identity which menu the
         * popup is showing.
         */
        final TextView content;

        /**
         * The title is set before the content is built, because the content text is the title plus
         * a suffix.
         */
        TextMenu(Activity activity, String title) {
            super(activity);
            setTitle(title);
            content = new TextView(activity);
            content.setText(title + "的选项");
        }

        @Override
        public View createMenu(ViewGroup parentView) {
            return content;
        }
    }

    @Test
    public void filterMenuBarOpensAndClosesMenusInOnePopup() {
        // Each popupWindowDismiss call is recorded with the menus it received.
        final List<List<AbstBaseMenu>> dismissed = new ArrayList<List<AbstBaseMenu>>();
        AbstFilterMenuBar bar = new AbstFilterMenuBar(activity) {
            @Override
            public void popupWindowDismiss(List<AbstBaseMenu> baseMenus) {
                dismissed.add(baseMenus);
            }
        };
        TextMenu price = new TextMenu(activity, "价格");
        TextMenu area = new TextMenu(activity, "面积");
        List<AbstBaseMenu> menus = new ArrayList<AbstBaseMenu>(Arrays.asList(price, area));
        bar.setFilterMenus(menus);
        LinearLayout root = new LinearLayout(activity);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        show(root);
        // setFilterMenus builds one tab per menu, and both tabs share a single PopupWindow.
        assertEquals(2, bar.getChildCount());
        PopupWindow popup = price.getPopupWindow();
        assertSame(popup, area.getPopupWindow());

        // Tapping a tab shows its menu's content in the shared popup and marks that tab selected.
        bar.getChildAt(0).performClick();
        assertTrue(popup.isShowing());
        assertSame(price.content, popup.getContentView());
        assertTrue(bar.getChildAt(0).isSelected());

        // Tapping the other tab keeps the popup open, swaps in the other content and deselects the
        // first tab.
        bar.getChildAt(1).performClick();
        assertTrue(popup.isShowing());
        assertSame(area.content, popup.getContentView());
        assertFalse(bar.getChildAt(0).isSelected());

        // Tapping the open tab again closes the popup and deselects the tab, which now shows the
        // title set just before.
        area.setTitle("50-100m²");
        bar.getChildAt(1).performClick();
        assertFalse(popup.isShowing());
        assertFalse(bar.getChildAt(1).isSelected());
        assertEquals("50-100m²", ((TextView) bar.getChildAt(1).findViewById(R.id.tvTitle_filter_menu)).getText().toString());
        // By the end of the open, switch and close, popupWindowDismiss has run twice.
        assertEquals(2, dismissed.size());

        // The same menus again: the caller's list is kept and the tabs are built once.
        bar.setFilterMenus(menus);
        assertEquals(2, menus.size());
        assertEquals(2, bar.getChildCount());
    }

    @Test
    public void netStateAlertShowsItsMessageAndHidesOnBack() {
        // A message as long as this one is shown as given.
        NetStateAlert alert = new NetStateAlert(activity, "正在提交您的房源");
        assertEquals("正在提交您的房源", ((TextView) alert.findViewById(R.id.id_tv_loadingmsg)).getText().toString());
        // A two-character message, like no message at all, is replaced by the default loading
        // text.
        NetStateAlert shortOne = new NetStateAlert(activity, "稍等");
        assertEquals("正在加载中", ((TextView) shortOne.findViewById(R.id.id_tv_loadingmsg)).getText().toString());
        assertEquals("正在加载中", ((TextView) new NetStateAlert(activity).findViewById(R.id.id_tv_loadingmsg)).getText().toString());

        alert.show();
        ShadowDialog shadow = shadowOf(alert);
        // The dialog cannot be cancelled in the usual way, but its own back key handling consumes
        // the key and hides it.
        assertFalse(shadow.isCancelable());
        assertTrue(alert.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(alert.isShowing());
    }

    @Test
    public void clickFilterBlocksACallWithin500ms() throws InterruptedException {
        // ClickFilter keeps its timing in static state, so waiting one interval first keeps an
        // earlier call in the same run from blocking this one.
        Thread.sleep(ClickFilter.INTERVAL + 10);
        // false means the call is let through; a second call right away is blocked, and after
        // another interval calls pass again.
        assertFalse(ClickFilter.filter());
        assertTrue(ClickFilter.filter());
        Thread.sleep(ClickFilter.INTERVAL + 10);
        assertFalse(ClickFilter.filter());
    }

    /** A list screen of the list base, with the views its loading page uses. */
    public static class RecordsActivity extends HZBaseCommonListActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Assigned before super.onCreate, so the base class's field is already set for
            // whatever it does during creation.
            instance = this;
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void initViews() {
            // Plain views are built in code to stand in for every view the base's loading page and
            // no-data page touch, so no layout file is needed.
            pullToRefreshListView = new PullToRefreshListView(this);
            mLoadingWrapper = new FrameLayout(this);
            mLoadingContainer = new FrameLayout(this);
            mNoDataContainer = new FrameLayout(this);
            mNoDataTextView = new TextView(this);
            mNoDataTipTextView = new TextView(this);
            mLoadingImage = new ImageView(this);
            LinearLayout root = new LinearLayout(this);
            for (View view : new View[] { pullToRefreshListView, mLoadingWrapper, mLoadingContainer, mNoDataContainer,
                    mNoDataTextView, mNoDataTipTextView, mLoadingImage }) {
                root.addView(view);
            }
            setContentView(root);
            // The adapter is bound at the end, once the list it fills exists.
            binderAdapter();
        }

        /**
         * These helpers give the test package access to the base class's protected views and
         * methods.
         */
        PullToRefreshListView list() {
            return pullToRefreshListView;
        }

        ImageView loadingImage() {
            return mLoadingImage;
        }

        View loadingWrapper() {
            return mLoadingWrapper;
        }

        void loading() {
            showLoadingPage();
        }

        void loaded() {
            loadComplite();
        }

        @Override
        protected void binderAdapter() {
            // Three fixed rows are enough for the list to have content once loading ends.
            pullToRefreshListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                    Collections.nCopies(3, "record")));
        }
    }

    @Test
    public void listBaseLoadingPageAndPullToRefresh() {
        RecordsActivity screen = Robolectric.buildActivity(RecordsActivity.class).setup().get();
        PullToRefreshListView list = screen.list();

        screen.loading();
        // showLoadingPage hides the list at once, before the looper runs.
        assertEquals(View.GONE, list.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // The loading image's background animation only runs after the looper idles.
        AnimationDrawable loading = (AnimationDrawable) screen.loadingImage().getBackground();
        assertTrue(loading.isRunning());
        AnimationDrawable expected = (AnimationDrawable) screen.getResources().getDrawable(R.drawable.load_animation);
        // Matching frame counts check that the loading image uses the app's own loading animation.
        assertEquals(expected.getNumberOfFrames(), loading.getNumberOfFrames());

        // A pull puts the list into refreshing, and loadComplite ends it, shows the list again and
        // hides the loading wrapper.
        pullDown(list);
        assertTrue(list.isRefreshing());
        screen.loaded();
        assertFalse(list.isRefreshing());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, screen.loadingWrapper().getVisibility());

        pullDown(list);
        // The pull-to-refresh header sits at position 0 of the wrapping adapter.
        ViewGroup header = (ViewGroup) ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
        TextView label = (TextView) header.getChildAt(1);
        // After one completed refresh, the header's second child shows a last-updated label on the
        // next pull.
        assertTrue(label.getText().toString().startsWith("上次更新："));
        assertEquals(View.VISIBLE, label.getVisibility());
    }
}
