/*
 * Inflates fragment_photo_gallery and hands the root view to viewBind, which binds nothing, so the
 * fragment shows the layout as inflated.
 */
package com.fenrarel.photo_gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrarel.R;
import com.fenrarel.base.BaseFragment;

public class PhotoGalleryFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_photo_gallery, container, false);
        viewBind(view);
        return view;
    }

    @Override
    protected void viewBind(View root) {

    }
}
