/*
 * Exercises SubscriptionActivity against BillingClient's test hooks. Rows show catalogue prices,
 * and a tapped row is selected and bought only when setSoldForTest lists it. Restore reports owned
 * subscriptions, and both the without-ad button and back lead to MainActivity with skip turned on.
 * Purchases are observed through PurchasePrefs on the same application, and screens through the
 * next started activity. The @After method empties both static sets in BillingClient.
 */
package com.free.mp3.mediaequalizer.musicplayer;

import static com.free.mp3.mediaequalizer.musicplayer.Screens.idle;
import static com.free.mp3.mediaequalizer.musicplayer.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.free.mp3.mediaequalizer.musicplayer.purchase.PurchasePrefs;
import com.free.mp3.mediaequalizer.musicplayer.purchase.SubscriptionActivity;
import com.free.mp3.mediaequalizer.musicplayer.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {
    @Rule
    public final AndroidxStartupRule androidxStartup = new AndroidxStartupRule();

    private final PurchasePrefs prefs = new PurchasePrefs(RuntimeEnvironment.getApplication());
    private SubscriptionActivity screen;

    @After
    public void resetStore() {
        BillingClient.setOwnedForTest();
        BillingClient.setSoldForTest();
    }

    /**
     * The 2.1 s idle lets work the screen posts within that time run before rows are read; each
     * call builds a fresh screen.
     */
    private void open() {
        screen = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        idle(2100);
    }

    /** A row as the user reads it: title, detail, price, then the struck-out price and the discount when shown. */
    private String row(int position) {
        View row = ((RecyclerView) screen.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(position).itemView;
        TextView mrp = row.findViewById(R.id.mrptxt);
        StringBuilder text = new StringBuilder();
        for (int id : new int[]{R.id.product_name, R.id.Prover, R.id.product_price, R.id.mrptxt, R.id.discount}) {
            TextView view = row.findViewById(id);
            text.append(view.getVisibility() == View.VISIBLE ? view.getText() + "|" : "");
        }
        // Selection is read from the check image: a row is selected when its drawable was made
        // from subcheckdone.
        boolean selected = shadowOf(((ImageView) row.findViewById(R.id.Img_check)).getDrawable()).getCreatedFromResId() == R.drawable.subcheckdone;
        // The strike flag is read even when mrptxt is hidden, so row 0 ends in "struck" without
        // showing a struck price.
        boolean struck = (mrp.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
        return text + (struck ? "struck" : "") + (selected ? " selected" : "");
    }

    private String snackbar() {
        // A short idle lets the posted Snackbar show before its text is read.
        idle(100);
        return ((TextView) screen.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void productsShowWithStorePricesAndDiscounts() {
        open();
        assertEquals("Monthly|Ad-free music for one month|1.99 USD|struck selected", row(0));
        // The discount matches the struck price: (9.99 − 7.99) / 9.99 ≈ 20% and (19.98 − 9.99) /
        // 19.98 = 50%.
        assertEquals("Six months|Ad-free music for six months|7.99 USD|9.99 USD|GET 20% OFF|struck", row(1));
        assertEquals("Yearly|Ad-free music for a year|9.99 USD|19.98 USD|GET 50% OFF|struck", row(2));
    }

    @Test
    public void aTappedRowIsSelectedAndBoughtOnlyWhenTheStoreSellsIt() {
        open();
        ((RecyclerView) screen.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tap both selects row 1 and starts a purchase. With nothing in the sold set the flow
        // ends cancelled, so nothing is bought and no screen opens.
        idle(100);
        assertEquals("still struck out after the re-bind",
                "Six months|Ad-free music for six months|7.99 USD|9.99 USD|GET 20% OFF|struck selected", row(1));
        assertFalse(row(0).endsWith("selected"));
        assertFalse("the flow ended cancelled", prefs.isAdRemoved());
        assertNull(next());

        // Now the store sells six_month_subscribe, and continue buys the selected row.
        // BillingClient calls back before launchBillingFlow returns, so no idle is needed before
        // the asserts.
        BillingClient.setSoldForTest("six_month_subscribe");
        screen.findViewById(R.id.licontinue).performClick();
        assertTrue(prefs.isAdRemoved());
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void restoreFindsAnOwnedSubscriptionOrSaysThereIsNone() {
        open();
        // Nothing is owned yet, so restore reports none.
        screen.findViewById(R.id.restore).performClick();
        assertEquals("Oops, No purchase found.", snackbar());
        assertFalse(prefs.isAdRemoved());
        assertNull(next());

        // A fresh screen; ownership is set after it opens, so only queries made from then on, such
        // as restore's, see it.
        open();
        BillingClient.setOwnedForTest("yearly_subscription");
        screen.findViewById(R.id.restore).performClick();
        assertEquals("Successfully restored", snackbar());
        assertTrue(prefs.isAdRemoved());
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void withoutAdAndBackOpenTheMainScreenAndSkipItNextTime() {
        open();
        screen.findViewById(R.id.imgwithoutad).performClick();
        assertEquals(MainActivity.class.getName(), next());
        assertTrue(prefs.isSkipEnabled());

        // Skip is cleared so the back press must set it again on its own.
        prefs.setSkipEnabled(false);
        open();
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), next());
        assertTrue(prefs.isSkipEnabled());
    }
}
