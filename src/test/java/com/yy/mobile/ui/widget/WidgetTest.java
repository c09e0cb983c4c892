/*
 * Tests the shared success-or-fail toast and the two view-holder adapter bases. The toast is held
 * in a static field, which is reset before each test so every test builds its own.
 * assertReusesHolder drives any BaseAdapter through a create-then-recycle pass and checks that the
 * row, its holder tag and the rebound text behave as recycling requires.
 */
package com.yy.mobile.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.framework.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a freshly set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void forgetTheSharedToast() {
        // Without this reset, a toast left over from an earlier test would be reused and the first
        // show here would not build a new one.
        ReflectionHelpers.setStaticField(SuccessAndFailToast.class, "toast", null);
    }

    @Test
    public void toastShowsTheLatestTipWithTheRightOrWrongIcon() {
        SuccessAndFailToast.show(activity, "saved", true);
        View view = ShadowToast.getLatestToast().getView();
        ImageView icon = view.findViewById(R.id.iv_icon);
        GradientDrawable right = (GradientDrawable) icon.getDrawable();
        SuccessAndFailToast.show(activity, "failed", false);
        // The same view object means the toast was reused and its contents rewritten, not
        // replaced.
        assertSame(view, ShadowToast.getLatestToast().getView());
        assertEquals("failed", ((TextView) view.findViewById(R.id.tv_text)).getText().toString());
        // The first icon drawable still has its own colour after the failure show. So the icon was
        // given a separate drawable, not a recoloured one.
        assertEquals(0xFF2E7D32, right.getColor().getDefaultColor());
        assertEquals(0xFFC62828,
                ((GradientDrawable) icon.getDrawable()).getColor().getDefaultColor());
    }

    @Test
    public void cancelToastAfterATipToastShows() {
        SuccessAndFailToast.show(activity, "tip");
        SuccessAndFailToast.show(activity);
        // The tip show and the no-text show each count as a shown toast.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /**
     * Builds a row for position 0, then passes it back as the recycled view for position 1. The
     * same row and the same tagged holder must come back, with text "1", which proves the bind
     * step ran for the new position.
     */
    private static void assertReusesHolder(BaseAdapter adapter) {
        View row = adapter.getView(0, null, null);
        Object holder = row.getTag();
        assertSame(row, adapter.getView(1, row, null));
        assertSame(holder, row.getTag());
        assertEquals("1", ((TextView) row).getText().toString());
    }

    @Test
    public void adaptersReuseTheirHoldersForRecycledViews() {
        // The adapter declares two view types but reports type 1 for every item. onCreateView
        // asserts it receives 1, so the item's type is passed through.
        assertReusesHolder(new ViewHolderAdapterCompat() {
            public int getCount() { return 2; }
            public Object getItem(int i) { return i; }
            public int getViewTypeCount() { return 2; }
            public int getItemViewType(int i) { return 1; }
            public View onCreateView(ViewGroup parent, int viewType) {
                assertEquals(1, viewType);
                return new TextView(activity);
            }
            public void onBindView(ViewHolder h, int i) {
                ((TextView) h.getItemView()).setText("" + i);
            }
        });
        // The same recycling check for the adapter base that takes a ViewHolder built from an item
        // view.
        assertReusesHolder(new ViewHolderAdapter() {
            public int getCount() { return 2; }
            public Object getItem(int i) { return i; }
            public long getItemId(int i) { return i; }
            public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
                return new ViewHolder(new TextView(activity));
            }
            public void onBindViewHolder(ViewHolder h, int i) {
                ((TextView) h.itemView).setText("" + i);
            }
        });
    }
}
