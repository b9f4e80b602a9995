package cn.beldavel.ihold.api;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihold.entity.MoActionTrack;

final class TrackUploadCallback extends JsonResponseHandler<MoActionTrack> {
	
	private final int relateNum;
	
	TrackUploadCallback(int relateNum) {
		this.relateNum = relateNum;
	}
	
	@Override
	public final void handleResult(ApiResult<MoActionTrack> rc) {
		if (rc.code.equals("")) {
			MoActionTrack.deleteAll(MoActionTrack.class);
		} else {
			ActionTrackApi.saveTrack("UPLOAD_TRACK", 0, null, null, rc.code, relateNum);
		}
	}
	
}
