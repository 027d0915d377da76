/*
 * The base for MainActivity's screens. It enables its options menu in onCreate and gives access to
 * the model from App and to the activity's support action bar. getActionBar throws when the
 * fragment is not attached, through requireActivity, or when the activity is not an
 * AppCompatActivity.
 */
package com.calravel.app;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.calravel.App;
import com.calravel.model.Model;

/**
 * A screen of MainActivity: it reaches the model and the support action bar, and adds its own menu.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    public Model getModel() {
        return App.ctx().model();
    }

    public ActionBar getActionBar() {
        return ((AppCompatActivity) requireActivity()).getSupportActionBar();
    }
}
