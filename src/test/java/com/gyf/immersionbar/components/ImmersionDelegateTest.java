/*
 * Checks the lazy and simple immersion delegates against real fragment lifecycles inside a
 * Robolectric FragmentActivity. Each test fragment forwards its lifecycle callbacks to its
 * delegate and records what the delegate calls back. LazyFragment appends names to calls, and
 * SimpleFragment counts applyImmersionBar. The tests cover the lazy order on the first show, the
 * invisible and visible callbacks on hide and show transactions with and without a prior
 * setFragmentHidden, and the simple delegate applying the bar only while shown. A last test shows
 * that a fragment implementing no owner interface is refused by the delegate's constructor.
 */
package com.gyf.immersionbar.components;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Fragments that forward their lifecycle to the delegates, as the owners' javadoc asks. */
@RunWith(RobolectricTestRunner.class)
public class ImmersionDelegateTest {

    /**
     * Records each owner callback by name in calls, so a test can assert both which callbacks came
     * and in what order.
     */
    public static class LazyFragment extends Fragment implements LazyImmersionOwner {
        final List<String> calls = new ArrayList<>();
        /**
         * Created in a field initializer with this, so the delegate exists before the first
         * lifecycle callback it has to receive.
         */
        final LazyImmersionDelegate delegate = new LazyImmersionDelegate(this);

        @Override
        public View onCreateView(android.view.LayoutInflater i, android.view.ViewGroup c, Bundle b) {
            return new FrameLayout(requireContext());
        }

        @Override
        public void onViewCreated(View view, Bundle state) {
            // Each forwarding override calls super first and then the delegate, so the fragment's
            // own state has already changed when the delegate acts on it.
            super.onViewCreated(view, state);
            delegate.onViewCreated(state);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onActivityCreated(Bundle state) {
            // Deprecated in AndroidX but still dispatched while the fragment is created, so the
            // lazy delegate still gets it.
            super.onActivityCreated(state);
            delegate.onActivityCreated(state);
        }

        @Override
        public void onResume() {
            super.onResume();
            delegate.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            delegate.onPause();
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            delegate.onHiddenChanged(hidden);
        }

        @Override
        public void onLazyBeforeView() {
            calls.add("before");
        }

        @Override
        public void onLazyAfterView() {
            calls.add("after");
        }

        @Override
        public void onVisible() {
            calls.add("visible");
        }

        @Override
        public void onInvisible() {
            calls.add("invisible");
        }

        @Override
        public boolean immersionBarEnabled() {
            // The expected "immersion" entries in the tests are recorded with this returning true.
            return true;
        }

        @Override
        public void applyImmersionBar() {
            calls.add("immersion");
        }
    }

    /**
     * Forwards only onViewCreated and onHiddenChanged to its delegate, fewer callbacks than
     * LazyFragment forwards.
     */
    public static class SimpleFragment extends Fragment implements SimpleImmersionOwner {
        /**
         * Count of applyImmersionBar calls; the tests compare it with 1 and 2.
         */
        int applied;
        final SimpleImmersionDelegate delegate = new SimpleImmersionDelegate(this);

        @Override
        public View onCreateView(android.view.LayoutInflater i, android.view.ViewGroup c, Bundle b) {
            return new FrameLayout(requireContext());
        }

        @Override
        public void onViewCreated(View view, Bundle state) {
            super.onViewCreated(view, state);
            delegate.onViewCreated(state);
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            delegate.onHiddenChanged(hidden);
        }

        @Override
        public boolean immersionBarEnabled() {
            return true;
        }

        @Override
        public void applyImmersionBar() {
            applied++;
        }
    }

    static FragmentActivity host(Fragment fragment) {
        // setup() drives the activity through create, start and resume, and commitNow runs the add
        // synchronously, so the fragment is resumed when host returns.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return controller.get();
    }

    @Test
    public void lazyDelegateCallsInOrderAndOnHide() {
        LazyFragment fragment = new LazyFragment();
        FragmentActivity activity = host(fragment);
        // First show order: the before-view work, the bar, the after-view work, then visible.
        assertEquals(List.of("before", "immersion", "after", "visible"), fragment.calls);

        fragment.calls.clear();
        // The delegate is told first and the fragment is hidden after, which yields one invisible
        // callback and nothing else.
        fragment.delegate.setFragmentHidden(true);
        activity.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        assertEquals(List.of("invisible"), fragment.calls);
    }

    @Test
    public void fragmentsHiddenByTransactionAloneStayInvisible() {
        LazyFragment lazy = new LazyFragment();
        FragmentActivity activity = host(lazy);
        lazy.calls.clear();
        // Hidden by the transaction alone, with no setFragmentHidden call: invisible still arrives
        // through the forwarded onHiddenChanged.
        activity.getSupportFragmentManager().beginTransaction().hide(lazy).commitNow();
        assertEquals(List.of("invisible"), lazy.calls);
        activity.getSupportFragmentManager().beginTransaction().show(lazy).commitNow();
        // Showing again appends immersion and then visible after the earlier invisible, so the bar
        // is applied again on each return to view.
        assertEquals(List.of("invisible", "immersion", "visible"), lazy.calls);

        SimpleFragment simple = new SimpleFragment();
        // A second host activity; the simple fragment's one apply comes from its first show, and
        // hiding it adds none.
        activity = host(simple);
        activity.getSupportFragmentManager().beginTransaction().hide(simple).commitNow();
        assertEquals(1, simple.applied);
    }

    @Test
    public void simpleDelegateAppliesOnlyWhileVisible() {
        SimpleFragment fragment = new SimpleFragment();
        FragmentActivity activity = host(fragment);
        assertEquals(1, fragment.applied);

        // While hidden the count stays at 1; after unhiding and showing, the bar is applied again,
        // which makes 2.
        fragment.delegate.setFragmentHidden(true);
        activity.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        assertEquals(1, fragment.applied);
        fragment.delegate.setFragmentHidden(false);
        activity.getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
        assertEquals(2, fragment.applied);
    }

    @Test(expected = IllegalArgumentException.class)
    public void fragmentWithoutOwnerIsRefused() {
        // A bare Fragment implements neither owner interface, so the constructor throws
        // IllegalArgumentException.
        new LazyImmersionDelegate(new Fragment());
    }
}
