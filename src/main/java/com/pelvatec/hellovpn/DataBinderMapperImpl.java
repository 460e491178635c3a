/*
 * Resolves data-binding requests for fragment_main, the only layout it knows: a view whose id and
 * root tag both match gets a FragmentMainBindingImpl, and every other lookup answers null or 0.
 */
package com.pelvatec.hellovpn;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelvatec.hellovpn.databinding.FragmentMainBindingImpl;

/**
 * Maps R.layout.fragment_main, whose root is tagged "layout/fragment_main_0", to its binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Both checks must pass. The same layout id with any other tag, or with a null tag, falls
        // through to null, and equals is called on the constant so a null tag cannot throw.
        if (layoutId == R.layout.fragment_main && "layout/fragment_main_0".equals(view.getTag())) {
            return new FragmentMainBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Layouts with several root views are never mapped here.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/fragment_main_0".equals(tag) ? R.layout.fragment_main : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
