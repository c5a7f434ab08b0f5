/*
 * Checks, under Robolectric, how ParticularAnnotation.realizeLayoutAnnotation turns an
 * AIFragment's @AILayout into a view. With the annotation it inflates that layout against the
 * container but leaves it detached; without the annotation it gives null.
 */
package com.wangjie.androidinject.annotation.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.wangjie.androidinject.annotation.annotations.base.AILayout;
import com.wangjie.androidinject.annotation.present.AIFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import valnofen.wdit.com.valnofen.R;

@RunWith(RobolectricTestRunner.class)
public class ParticularAnnotationTest {
    @AILayout(R.layout.activity_bmi)
    public static class BmiFragment extends AIFragment {
    }

    public static class PlainFragment extends AIFragment {
    }

    /**
     * JUnit builds a new instance for each test, so every test gets its own inflater and an empty
     * container.
     */
    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
    private final FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());

    @Test
    public void inflatesTheAnnotatedLayoutWithoutAttachingIt() {
        View root = ParticularAnnotation.realizeLayoutAnnotation(new BmiFragment(), inflater, container);
        // sgView is looked up only to prove that activity_bmi itself was inflated.
        assertNotNull(root.findViewById(R.id.sgView));
        // Together with the empty container, a null parent shows the layout was inflated against
        // the container without being attached to it.
        assertNull(root.getParent());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void givesNullWithoutTheAnnotation() {
        assertNull(ParticularAnnotation.realizeLayoutAnnotation(new PlainFragment(), inflater, container));
    }
}
