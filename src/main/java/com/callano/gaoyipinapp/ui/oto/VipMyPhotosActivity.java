/*
 * Shows the review image strings passed in the imageList extra as a grid, and a tap opens
 * PhotosBrowseActivity at that index with the same array.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.VipPhotosAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;

public class VipMyPhotosActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private GridView grid_images;
    private String[] photoArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photos_grid);
        setTitle("评论图片");
        photoArr = getIntent().getStringArrayExtra("imageList");
        grid_images = (GridView) findViewById(R.id.grid_images);
        grid_images.setAdapter(new VipPhotosAdapter(this,photoArr));
        grid_images.setOnItemClickListener(this);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        Intent intent=new Intent(this,PhotosBrowseActivity.class);
        // The full array plus the position lets the browser open on the tapped picture and page
        // through the others.
        intent.putExtra("picList",photoArr);
        intent.putExtra("position",pos);
        intent.putExtra("title","评论图片");
        startActivity(intent);
        // Called right after startActivity so the slide animation applies to this transition.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
