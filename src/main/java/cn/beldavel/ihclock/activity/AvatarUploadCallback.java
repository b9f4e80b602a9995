/*
 * Finishes an avatar upload. In the empty-code branch, the server's face value is stored on the
 * current user, and the locally held drawable and bitmap are cached under both face keys. The
 * avatar view is then refreshed. In any other case the server message is shown as an alert.
 */
package cn.beldavel.ihclock.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.beldavel.android.image.ImageLoader;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;

final class AvatarUploadCallback extends JsonResponseHandler<MoUser> {
	final MainActivity activity;
	private final Drawable drawable;
	private final Bitmap bitmap;

	AvatarUploadCallback(MainActivity activity, Drawable drawable, Bitmap bitmap) {
		this.activity = activity;
		this.drawable = drawable;
		this.bitmap = bitmap;
	}

	@Override
	public final void handleResult(ApiResult<MoUser> result) {
		// The progress indicator is hidden before the branch, so it goes away on failure as well.
		this.activity.hideProgress();
		if (result.code.equals("")) {
			UserApi.currentUser.face = result.data.face;
			UserApi.currentUser.save();
			// The same image is stored under both the S and M keys, so a lookup by either key gets
			// the new avatar.
			ImageLoader.cacheDrawable(UserApi.currentUser.getFaceS(), this.drawable);
			ImageLoader.cacheDrawable(UserApi.currentUser.getFaceM(), this.drawable);
			cn.beldavel.ihclock.helper.ImageLoader.saveCachedBitmap(Byte.valueOf((byte) 1),
					UserApi.currentUser.getFaceS(), this.bitmap);
			cn.beldavel.ihclock.helper.ImageLoader.saveCachedBitmap(Byte.valueOf((byte) 1),
					UserApi.currentUser.getFaceM(), this.bitmap);
			this.activity.avatarView.setImageDrawable(this.drawable);
			this.activity.avatarView.invalidate();
			UiUtil.showToastRes(R.string.user_status_upload_face_success);
		} else {
			UiUtil.showAlert(result.message);
		}
	}
}
