/*
 * Drives the signed-in app through the progress tab and the user centre, against the server object
 * that the base class holds. It checks the four status pages of the pager and the folding house
 * list inside a status group. It also checks refresh and load-more paging of submitted houses, the
 * balance shown, the checks and effect of a withdrawal, and the three-step track of withdrawal
 * records. Each test signs in again and keeps the main activity in a field, and waitFor holds each
 * UI assertion until background replies have filled the views. Some checks call the server API
 * directly or build adapters by hand to test how rows are reused.
 */
package com.fenmetec.ganji.friendship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenmetec.ganji.friendship.activity.WithdrawDepositActivity;
import com.fenmetec.ganji.friendship.activity.WithdrawDepositListActivity;
import com.fenmetec.ganji.friendship.adapter.ProcessSubmittedAdapter;
import com.fenmetec.ganji.friendship.adapter.WithDrawDepositAdapter;
import com.fenmetec.ganji.friendship.net.model.BalanceInfo;
import com.fenmetec.ganji.friendship.net.model.CommissionInfo;
import com.fenmetec.ganji.friendship.net.model.Post;
import com.fenmetec.ganji.friendship.net.model.PostList;
import com.fenmetec.ganji.friendship.net.reqApi.BalanceApi;
import com.fenmetec.ganji.friendship.net.reqApi.PostAddApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.CoopServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ProgressAndCommissionTest extends AppTestBase {

    /**
     * The activity returned by signIn in the running test; the waitFor lambdas read it through
     * this field.
     */
    private Activity main;

    /** The list of the progress page at the given index: the pager lays pages a width apart. */
    private static ListView page(ViewPager pager, int index) {
        // Pages are matched by their left edge, not by child index: in a 1080-pixel-wide pager, a
        // child at left 2160 gives 2160/1080 = 2, so it is page 2. The result is null while the
        // pager has width 0 (not yet laid out) or while no child sits at that position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (pager.getWidth() > 0 && Math.round((float) child.getLeft() / pager.getWidth()) == index) {
                return (ListView) child.findViewById(R.id.process_submitted_lv_content);
            }
        }
        return null;
    }

    /**
     * Gives the X offset where the line's animation ends. The first getTransformation call at time
     * 0 starts the animation, and the call at 10000 ms samples it past its end, provided it lasts
     * under ten seconds. The final matrix then holds the end translation. The 1x1 initialize only
     * supplies the sizes the animation needs before it is sampled.
     */
    private float underlineX(View line) {
        Animation animation = line.getAnimation();
        assertNotNull(animation);
        animation.initialize(1, 1, 1, 1);
        Transformation t = new Transformation();
        animation.getTransformation(0, t);
        animation.getTransformation(10000, t);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    /**
     * Builds a fresh title view from the adapter, so the colour reflects which title the adapter
     * marks as selected.
     */
    private int titleColor(GridView titles, int index) {
        return ((TextView) titles.getAdapter().getView(index, null, titles)).getCurrentTextColor();
    }

    @Test
    public void progressTabSelectsPagesAndListsHousesByStatus() throws Exception {
        main = signIn();
        click(main, R.id.main_tab_process);
        waitFor("progress tab", () -> main.findViewById(R.id.process_vp_content) != null);
        ViewPager pager = (ViewPager) main.findViewById(R.id.process_vp_content);
        GridView titles = (GridView) main.findViewById(R.id.process_gv_title);
        View line = main.findViewById(R.id.iv_bottom_line);
        assertEquals(4, titles.getAdapter().getCount());
        String[] names = { "已提交", "通过筛选", "合作成功", "合作失败" };
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], titles.getAdapter().getItem(i));
        }
        // The first title is selected on entry and the selected title is drawn in this blue; the
        // other titles must differ from it.
        int blue = main.getResources().getColor(R.color.color_308eff);
        assertEquals(blue, titleColor(titles, 0));

        // A tap on a title.
        titles.performItemClick(null, 1, 1);
        // Page 1 must exist and show one row before its contents are read.
        waitFor("page 1", () -> page(pager, 1) != null && rows(page(pager, 1)) == 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(blue, titleColor(titles, 1));
        assertFalse(blue == titleColor(titles, 0));
        // The underline is expected to shift by a quarter of the screen width per page. On a
        // 320-pixel screen that is 80 for page 1 and 240 for page 3, with half a pixel allowed for
        // float rounding.
        int quarter = main.getResources().getDisplayMetrics().widthPixels / 4;
        assertEquals(quarter, underlineX(line), 0.5f);

        // A group of three houses shows the first, and the arrow unfolds and folds the rest.
        ListView status2 = page(pager, 1);
        // Position 0 of the wrapped adapter is a header, so the first status group is at position
        // 1.
        PostList group = (PostList) ((HeaderViewListAdapter) status2.getAdapter()).getItem(1);
        assertEquals("中关村", group.street_list);
        assertEquals(3, group.post_list.size());
        View row = ((HeaderViewListAdapter) status2.getAdapter()).getView(1, null, status2);
        ListView houses = (ListView) row.findViewById(R.id.process_item_lv);
        ListAdapter houseAdapter = houses.getAdapter();
        // Folded, the group's inner list shows only the first of its three houses.
        assertEquals(1, houseAdapter.getCount());
        View first = houseAdapter.getView(0, null, houses);
        assertEquals(group.post_list.get(0).building_name, text(first, R.id.process_item_tv_building_name));
        View arrow = first.findViewById(R.id.process_item_iv_downarrowhead);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        arrow.performClick();
        // The same arrow view unfolds the list to all three houses, and only the first house
        // carries a visible arrow.
        assertEquals(3, houseAdapter.getCount());
        assertEquals(View.GONE, houseAdapter.getView(1, null, houses).findViewById(R.id.process_item_iv_downarrowhead).getVisibility());
        arrow.performClick();
        assertEquals(1, houseAdapter.getCount());

        // The row reused for a group without houses shows none of the first group's.
        PostList none = new PostList();
        none.post_list = new ArrayList<Post>();
        // The row built for the first group is passed back as the convert view for a group with an
        // empty house list. The inner list must then lose its adapter rather than keep showing the
        // first group's houses.
        View reused = new ProcessSubmittedAdapter<PostList>(main, Arrays.asList(group, none)).getView(1, row, status2);
        assertNull(((ListView) reused.findViewById(R.id.process_item_lv)).getAdapter());

        // A swipe to the last page.
        pager.setCurrentItem(3);
        waitFor("page 3", () -> page(pager, 3) != null && rows(page(pager, 3)) == 1);
        assertEquals(blue, titleColor(titles, 3));
        // Page 3 puts the underline three quarters across, e.g. 240 on a 320-pixel screen.
        assertEquals(quarter * 3, underlineX(line), 0.5f);
        // The last page's first group again sits after the header, at position 1.
        assertEquals("东直门", ((PostList) ((HeaderViewListAdapter) page(pager, 3).getAdapter()).getItem(1)).street_list);
    }

    @Test
    public void submittedPageRefreshesAndLoadsMore() throws Exception {
        main = signIn();
        click(main, R.id.main_tab_process);
        waitFor("progress tab", () -> main.findViewById(R.id.process_vp_content) != null);
        ViewPager pager = (ViewPager) main.findViewById(R.id.process_vp_content);
        waitFor("submitted page", () -> page(pager, 0) != null);
        ListView submitted = page(pager, 0);
        // The submitted page starts with no rows.
        assertEquals(0, rows(submitted));

        // Eleven submissions come in while the page is shown: a refresh finds the first ten.
        for (int issue = 1011; issue <= 1021; issue++) {
            // Each house sets the four fields the server's post/add refuses when blank. Every post
            // goes to its own issue, and the list groups houses by issue, so eleven issues give
            // eleven rows.
            Post post = JSON.parseObject("{building_name:'大厦" + issue + "',address:'路',area:'50',price:'3'}", Post.class);
            PostAddApi postAddApi = new PostAddApi();
            postAddApi.setUser_id("1");
            postAddApi.setIssue_id(String.valueOf(issue));
            postAddApi.setPosts(Collections.singletonList(post));
            // Errorno "0" is the server's success code; anything else means the post was refused.
            assertEquals("0", call(postAddApi).errorno);
        }
        pullDown(submitted);
        // The server pages issue groups ten at a time, so the refresh returns page 0 with groups 1
        // to 10.
        waitFor("refresh", () -> rows(submitted) == 10);
        footer(submitted).performClick();
        // Page 1 holds the single remaining group, giving 11 rows.
        waitFor("load more", () -> rows(submitted) == 11);
        loadMoreUntilTheEnd(submitted);
        // Further load-more requests find no more groups, so the count stays at 11.
        assertEquals(11, rows(submitted));

        // Once the server holds none of them, a refresh empties the page.
        Field posts = CoopServer.class.getDeclaredField("posts");
        // The server keeps its posts in a private list, which is reached by reflection and cleared
        // so the next list reply has no groups.
        posts.setAccessible(true);
        ((List<?>) posts.get(server)).clear();
        pullDown(submitted);
        waitFor("empty refresh", () -> rows(submitted) == 0);
    }

    @Test
    public void userCentreShowsTheUserAndTheBalance() throws Exception {
        main = signIn();
        click(main, R.id.main_tab_user);
        // The view is looked up again on each poll, because the user tab's views do not exist
        // until the tab has been built.
        waitFor("balance", () -> main.findViewById(R.id.user_tv_balance) != null
                && "500.00".equals(text(main.getWindow().getDecorView(), R.id.user_tv_balance)));
        View root = main.getWindow().getDecorView();
        // The seeded user's name, phone and city must fill the header once signed in.
        assertEquals("张经纪", text(root, R.id.user_tv_username));
        assertEquals(PHONE, text(root, R.id.user_tv_phone));
        assertEquals("北京", text(root, R.id.user_tv_useraddress));
    }

    @Test
    public void withdrawalIsCheckedThenLowersTheBalance() throws Exception {
        main = signIn();
        click(main, R.id.main_tab_user);
        waitFor("user tab", () -> main.findViewById(R.id.user_rl_brokerage) != null);
        click(main, R.id.user_rl_brokerage);
        Activity withdraw = next(main);
        assertEquals(WithdrawDepositActivity.class, withdraw.getClass());

        // These first three toasts are checked without waiting. They come from the activity's own
        // checks, in order: account present, account is a phone or email, amount present.
        click(withdraw, R.id.withdraw_deposit_btn_commit);
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.withdraw_et_alipay, "alipay-account");
        click(withdraw, R.id.withdraw_deposit_btn_commit);
        // "alipay-account" is neither an 11-digit phone number nor an email, so the format message
        // follows.
        assertEquals("请输入您的支付宝账户11位手机号或者邮箱", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.withdraw_et_alipay, "agent@example.com");
        click(withdraw, R.id.withdraw_deposit_btn_commit);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());

        type(withdraw, R.id.withdraw_et_money, "500.01");
        click(withdraw, R.id.withdraw_deposit_btn_commit);
        // 500.01 passes the local checks but exceeds the 500.00 balance. The server refuses it,
        // the refusal arrives as a toast, and the activity stays open.
        waitForToast("提现金额超过账户余额");
        assertFalse(withdraw.isFinishing());

        type(withdraw, R.id.withdraw_et_money, "120.5");
        click(withdraw, R.id.withdraw_deposit_btn_commit);
        // The server rounds 120.5 to 120.50 and takes it from the balance; on success the activity
        // finishes itself.
        waitFor("withdrawal", withdraw::isFinishing);
        assertEquals("提现申请已受理，请等待打款", ShadowToast.getTextOfLatestToast());

        BalanceApi balanceApi = new BalanceApi();
        balanceApi.setUser_id("1");
        // The balance is read straight from the API: 500.00 - 120.50 = 379.50.
        assertEquals("379.50", JSON.parseObject(call(balanceApi).getData(), BalanceInfo.class).balance);
    }

    @Test
    public void withdrawalRecordsShowPaidAndPendingRows() throws Exception {
        main = signIn();
        click(main, R.id.main_tab_user);
        waitFor("user tab", () -> main.findViewById(R.id.user_rl_brokerage) != null);
        click(main, R.id.user_rl_brokerage);
        Activity withdraw = next(main);
        // The title bar's right-hand item opens the withdrawal records.
        click(withdraw, R.id.rightContent);
        Activity records = next(withdraw);
        assertEquals(WithdrawDepositListActivity.class, records.getClass());
        ListView list = (ListView) records.findViewById(R.id.pulltorefresh_newhouse);
        waitFor("records", () -> rows(list) == 2);
        // The wrapped adapter is used so that positions count records without the list's header.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();

        View paid = adapter.getView(1, null, list);
        assertEquals("2026-11-20 14:00", text(paid, R.id.withdraw_item_tv_transfered_time));
        // Row 1 is a paid record and shows its time, amount and the balance left after it.
        assertEquals("200.00", text(paid, R.id.process_tv_transfered_money));
        assertEquals("账户余额：\t600.00", text(paid, R.id.process_tv_transfered_balance));

        View pending = adapter.getView(0, null, list);
        assertEquals("100.00", text(pending, R.id.withdraw_item_tv_transfered_loading_money));
        // A pending record lights the first two steps of the track; the third step and its time
        // stay off, the time kept INVISIBLE.
        assertTrue(pending.findViewById(R.id.v1).isSelected());
        assertTrue(pending.findViewById(R.id.v2).isSelected());
        assertFalse(pending.findViewById(R.id.v3).isSelected());
        assertEquals(View.INVISIBLE, pending.findViewById(R.id.withdraw_item_tv_transfered_loading3_time).getVisibility());

        // The same track once the payment is made: the third step and its time light up.
        CommissionInfo paidOut = (CommissionInfo) adapter.getItem(0);
        paidOut.pay_status = "2";
        paidOut.pay_time = "2026-12-11 10:00";
        List<CommissionInfo> one = new ArrayList<CommissionInfo>(Collections.singletonList(paidOut));
        // The record object is changed in place to status "2" with a pay time and rendered through
        // a new adapter over a one-item list. This gives the paid look of the same record without
        // any server call.
        View lit = new WithDrawDepositAdapter<CommissionInfo>(records, one).getView(0, null, (ViewGroup) list);
        assertTrue(lit.findViewById(R.id.v3).isSelected());
        assertEquals("2026-12-11 10:00", text(lit, R.id.withdraw_item_tv_transfered_loading3_time));
        assertEquals(View.VISIBLE, lit.findViewById(R.id.withdraw_item_tv_transfered_loading3_time).getVisibility());
        assertEquals(main.getResources().getColor(R.color.color_308eff), ((TextView) lit.findViewById(R.id.vv3)).getCurrentTextColor());

        // The paid row's view reused for a pending one is grey again.
        paidOut.pay_status = "3";
        // Status "3" is the value the server gives new, unpaid records. Rebuilding through the lit
        // view as convert view checks that the adapter resets the label and line colours instead
        // of keeping the paid styling.
        View reused = new WithDrawDepositAdapter<CommissionInfo>(records, one).getView(0, lit, (ViewGroup) list);
        assertEquals(main.getResources().getColor(R.color.color_999999), ((TextView) reused.findViewById(R.id.vv3)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.color_cccccc), ((ColorDrawable) reused.findViewById(R.id.v2_line).getBackground()).getColor());
    }
}
