/*
 * Declares the typed view references that a binding for fragment_main exposes, one public final
 * field per view. A subclass such as FragmentMainBindingImpl supplies the views through the single
 * protected constructor, which first sets up ViewDataBinding and then stores each view, so the
 * fields are fixed for the binding's lifetime.
 */
package com.pelvatec.hellovpn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The views of fragment_main that carry an id, one field each.
 */
public abstract class FragmentMainBinding extends ViewDataBinding {
    @NonNull
    public final TextView countryText;
    @NonNull
    public final TextView digitalText;
    @NonNull
    public final ImageView flagImage;
    @NonNull
    public final ImageView imgPlay;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final LinearLayout llMain;
    @NonNull
    public final RelativeLayout relativeLayout;
    @NonNull
    public final TextView runText;
    @NonNull
    public final TextView textView1;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final View v1;
    @NonNull
    public final View v11;

    /**
     * localFieldCount is handed to ViewDataBinding unchanged. The view arguments must come in the
     * declared order: several share a type, so a swap would still compile but would bind the wrong
     * view to a field.
     */
    protected FragmentMainBinding(Object bindingComponent, View root, int localFieldCount,
            TextView countryText, TextView digitalText, ImageView flagImage, ImageView imgPlay,
            LinearLayout linearLayout, LinearLayout llMain, RelativeLayout relativeLayout,
            TextView runText, TextView textView1, TextView textView2, View v1, View v11) {
        // Java requires the superclass to be built first, so code that runs inside it cannot yet
        // see these fields set.
        super(bindingComponent, root, localFieldCount);
        this.countryText = countryText;
        this.digitalText = digitalText;
        this.flagImage = flagImage;
        this.imgPlay = imgPlay;
        this.linearLayout = linearLayout;
        this.llMain = llMain;
        this.relativeLayout = relativeLayout;
        this.runText = runText;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.v1 = v1;
        this.v11 = v11;
    }
}
