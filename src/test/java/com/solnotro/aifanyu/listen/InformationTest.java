package com.solnotro.aifanyu.listen;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.InformationActivity;
import com.solnotro.aifanyu.activity.WebActivity;
import com.solnotro.aifanyu.utils.Constant;
import com.solnotro.aifanyu.utils.IntentUtils;

/** Job 13: the articles list. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void articlesListShowsTheArticlesAndOpensOneInTheBrowser() {
        // Opened through the app's own link.
        Intent link = IntentUtils.getIntent(RuntimeEnvironment.getApplication(), "afyapp://content_list");
        InformationActivity list = Robolectric.buildActivity(InformationActivity.class, link).setup().get();
        RecyclerView rows = ((PullToRefreshRecyclerView) list.findViewById(R.id.information_list)).getRefreshableView();
        // The backend has three articles.
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        // Idling lays the rows out so getChildAt finds them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("AI来电卡片使用指南", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        rows.getChildAt(1).performClick();
        Intent article = shadowOf(list).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), article.getComponent().getClassName());
        // The second row opens article 2 at the backend's base url.
        assertEquals(backend.server.baseUrl() + "page/article?id=2", article.getStringExtra(Constant.STRING));
    }
}
