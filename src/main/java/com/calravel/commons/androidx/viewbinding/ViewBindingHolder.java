/*
 * A ViewHolder that keeps its inflated binding in a public field. The public constructor inflates
 * with the parent's context and attachToParent false, because RecyclerView attaches item views
 * itself. The private constructor gives the binding's root view to ViewHolder.
 */
package com.calravel.commons.androidx.viewbinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * ViewHolder whose item view is the root of a view binding inflated for the parent.
 */
public class ViewBindingHolder<B extends ViewBinding> extends RecyclerView.ViewHolder {

    public interface Inflater<B extends ViewBinding> {
        /**
         * Has the same shape as a generated binding's three-argument inflate, so a
         * Binding::inflate reference can be passed.
         */
        B inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent);
    }

    public final B binding;

    public ViewBindingHolder(Inflater<B> inflater, ViewGroup parent) {
        this(inflater.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    private ViewBindingHolder(B binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
