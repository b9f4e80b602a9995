/*
 * Shows one image from a URL in a dialog that closes when the image is tapped. The constructor
 * inflates the layout and keeps the URL and the scale. onCreate installs the layout and starts the
 * load. Its callback, ImageLoadListener, reads the package-visible imageView, progressBar and
 * scale fields to size and display the result.
 */
package cn.beldavel.ihclock.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.beldavel.android.image.ImageLoader;
import cn.beldavel.ihclock.R;

import java.util.concurrent.RejectedExecutionException;

/**
 * 大图预览的对话框
 * 
 */
public final class ImagePreviewDialog extends AlertDialog implements
		View.OnClickListener {

	private LayoutInflater inflater;
	private RelativeLayout rootView;
	ImageView imageView;
	ProgressBar progressBar;
	private String imageUrl;
	/**
	 * Factor applied to the drawable's intrinsic width and height when the image view is sized.
	 */
	float scale;
	private Context context;

	public ImagePreviewDialog(Context context, String url, float scale) {
		super(context);
		this.inflater = LayoutInflater.from(context);
		// Inflated without a parent and held until onCreate passes it to setContentView.
		rootView = (RelativeLayout) inflater.inflate(
				R.layout.layout_preview_dialog, null);
		imageView = (ImageView) rootView.findViewById(R.id.ImagePreviewDialog_ImageView);
		imageView.setOnClickListener(this);
		progressBar = (ProgressBar) rootView.findViewById(R.id.ImagePreviewDialog_ProgressBar);
		imageUrl = url;
		this.scale = scale;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		this.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(rootView);
		// If the loader rejects the task, no callback ever arrives, so the progress bar is
		// hidden here.
		try {
			ImageLoader.loadDrawable(imageUrl, new ImageLoadListener(this));
		} catch (RejectedExecutionException e) {
			progressBar.setVisibility(View.GONE);
		}
	}
}
