/*
 * Inflates the layout resource named by an AILayout annotation on the presenter's runtime class,
 * or returns null when the class has none.
 */
package com.wangjie.androidinject.annotation.core.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wangjie.androidinject.annotation.annotations.base.AILayout;
import com.wangjie.androidinject.annotation.present.AIPresent;

public class ParticularAnnotation {
    public static View realizeLayoutAnnotation(AIPresent aiPresent, LayoutInflater inflater, ViewGroup container) {
        View root;
        Class c = aiPresent.getClass();
        if (!c.isAnnotationPresent(AILayout.class)) {
            root = null;
        } else {
            AILayout aiLayout = (AILayout) c.getAnnotation(AILayout.class);
            // Passing attachToRoot false gives the view the container's layout params without
            // adding it to the container.
            root = inflater.inflate(aiLayout.value(), container, false);
        }
        return root;
    }
}
