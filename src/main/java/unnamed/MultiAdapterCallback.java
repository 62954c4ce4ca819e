package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.review.ReviewInfo;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;
// library import of the profile installer that nothing in the app builds; kept out of the compile
/*
import androidx.profileinstaller.ProfileInstallReceiver;
*/
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.internal.ScrimInsetsFrameLayout;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Serializable;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLException;

import org.json.JSONObject;
import org.maplibre.android.http.NativeHttpRequest;

import sidemenu.SidemenuSampleActivity;

import telsanix.activity.leftmenu.registration.LoginFormActivity;
import telsanix.driver.R;

/**
 * One class serves many callback interfaces. Each method casts target to the type it expects, so
 * pairing a method with the wrong target throws ClassCastException.
 */
public final class MultiAdapterCallback
	// library interfaces of the merged pieces that nothing in the app builds; kept out of the compile
	/*
	implements nt, vh1, yj3, bd, ym2, t43, hb3, jz2, tz2, i25, i2, by4, Response.ErrorListener
	*/
	implements Response.ErrorListener, OnCompleteListener, OnSuccessListener
{
	public static Class cachedClass;
	public final int type;
	public Object target;

	public MultiAdapterCallback(final int pType, final Object obj) {
		type = pType;
		target = obj;
	}

	// library constructors (CameraX quirks, ZXing writer and others) that nothing in the app builds; kept out of the compile
	/*
	public MultiAdapterCallback(hd3 pQuirks) {
		type = 3;
		target = (IncorrectJpegMetadataQuirk)pQuirks.c(IncorrectJpegMetadataQuirk.class);
	}

	public MultiAdapterCallback(sx4 pValue) {
		type = 26;
		target = pValue;
	}

	public MultiAdapterCallback(xs5 pValue, bb2 pExtra) {
		type = 28;
		target = pValue;
	}

	public MultiAdapterCallback() {
		type = 24;
		target = new xy0(0);
	}
	*/


	public MultiAdapterCallback(final int pType) {
		type = pType;
	}

	/**
	 * "most" is always written as an empty string, so an update through here clears it.
	 */
	public static ContentValues createPredzValues(long pId, String pMessname, String pDisp, String pZadacha, String pFirm, String pMtime, String pSumm) {
		ContentValues content = new ContentValues();
		content.put("_id", pId);
		content.put("messanger", pMessname);
		content.put("date", pDisp);
		content.put("description", pZadacha);
		content.put("firma", pFirm);
		content.put("mtime", pMtime);
		content.put("most", "");
		content.put("dostavka", pSumm);
		return content;
	}

	// library menu callbacks that nothing in the app builds; kept out of the compile
	/*
	private final void onMenuClosed(an2 pMenu) {

	}

    @Override
    public boolean a(an2 pMenu, MenuItem item) {
        switch(type) {
            case 9:
                return false;
            default:
                return false;
        }
    }
	*/

	@Override
	public void onErrorResponse(VolleyError pException) {
		LoginFormActivity activity = (LoginFormActivity)target;
		try {
			activity.firmProgressBar.setVisibility(8);
			activity.buildErrorDetails(pException);
			NetworkResponse response = pException.networkResponse;
			if (response != null) {
				byte[] tt = response.data;
				if (tt != null) {
					// The body is decoded with the platform default charset. The dialog appears
					// only if the body parses as JSON; otherwise the JSONException lands in the
					// catch below.
					String vtemp = new String(tt);
					JSONObject obj = new JSONObject(vtemp);
					activity.showMessageDialog(activity.app.getLocalizedString(R.string.уrror_when_requesting_on_the_server) + vtemp);
				}
			}
		} catch(Exception e) {
			e.printStackTrace(System.out);
		}
	}

	// library profile installer result and list mapper that nothing in the app builds; kept out of the compile
	/*
	@Override
	public void c(int pResultCode, Object pResultData) {
		if(pResultCode == 6 || pResultCode == 7 || pResultCode == 8) {
			Throwable thr = (Throwable)pResultData;
		}
		ProfileInstallReceiver profReceiver = (ProfileInstallReceiver)target;
		profReceiver.setResultCode(pResultCode);
	}

	@Override
	public Object d(Object value, Object newValue) {
		String pValue = (String)newValue;
		z02.i(pValue, "newValue");
		ts2 holder = (ts2)target;

		jo4 range = holder.a;
		pb3 mapper = range.a;
		List it = holder.b;
		// Positions are shifted by range.b. With range.b = 1 and pValue at list index 2, the
		// mapper gets 3, and a returned 4 selects it.get(3). A null from the mapper yields null.
		Number index = (Integer) mapper.d(value, it.indexOf(pValue) + range.b);
		if(index != null) {
			return (String)it.get(index.intValue() - range.b);
		}
		return null;
	}
	*/

	public Cursor queryAllPredz() {
		String[] projection = {
				"_id",
				"messanger",
				"date",
				"description",
				"firma",
				"mtime",
				"most",
				"dostavka"
		};
		String sortOrder = "mtime ASC";
		Cursor c = ((SQLiteDatabase)target).query("mypredz", projection, null, null, null, null, sortOrder);
		return c;
	}

	// library list collector that nothing in the app builds; kept out of the compile
	/*
	@Override
    public void g(final Serializable pObj) {
		((ArrayList)target).add((byte[])pObj);
	}
	*/

    public Cursor queryPredzById(long rowId) {
		// This projection has no mtime column, unlike queryAllPredz, so callers cannot read mtime
		// from this cursor.
		String[] projection = {
				"_id",
				"messanger",
				"date",
				"description",
				"firma",
				"most",
				"dostavka"
		};
		Cursor mCursor = ((SQLiteDatabase)target).query(true, "mypredz", projection, "_id=" + rowId,
				null,
				null, null, null, null);
		// The cursor comes back on the first row. If no row matches, moveToFirst fails and the
		// cursor has no current row.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	// library ViewPager2 page action, MapLibre HTTP callbacks, ZXing UPC-A writer that nothing in the app builds; kept out of the compile
	/*
	@Override
	public boolean i(View pView) {
		ViewPager2 pager = (ViewPager2)pView;
		qr3 provider = (qr3)target;
       		// The pager moves forward by one only while vp2.r is set, but the method reports the
       		// event handled either way.
       		int TargetPos = pager.getCurrentItem() + 1;
		ViewPager2 vp2 = (ViewPager2)provider.e;
		if(vp2.r) {
    			vp2.c(TargetPos);
		}
		return true;
	}

	@Override
	public void j(kf3 pCall, ak3 pResponse) {
		int status = pResponse.d;
        	String result = pResponse.c;
        	// Only 2xx counts as success. Other statuses are logged, and their body is still
        	// passed on below.
        	boolean isSuccessful = 200 <= status && status < 300;
        	if (isSuccessful) {
        	    sh2.R(2, "[HTTP] Request was successful (code = " + status + ").");
        	} else {
        	    sh2.R(3, "[HTTP] Request with response = " + status + ": " + (TextUtils.isEmpty(result) ? "No additional information" : result));
        	}
		ck3 body = pResponse.g;
        // With no body, nothing is reported to the request: neither onResponse nor handleFailure
        // is called.
        if (body == null) {
            sh2.R(6, "[HTTP] Received empty response body");
            return;
        }

        byte[] bytes;
        try {
            bytes = body.a();
        } catch (IOException e) {
            handleFailure(pCall, e);
            return;
        } finally {
            // The response is closed on every path once the body has been read. The bytes are
            // already in memory, so onResponse still gets them.
            pResponse.close();
        }
        ((NativeHttpRequest) target).onResponse(
            pResponse.d, 
            ak3.a(pResponse, "ETag"),
            ak3.a(pResponse, "Last-Modified"),
            ak3.a(pResponse, "Cache-Control"),
            ak3.a(pResponse, "Expires"), 
            ak3.a(pResponse, "Retry-After"),
            ak3.a(pResponse, "x-rate-limit-reset"), 
            bytes);
	}

	@Override
    	public void m(kf3 pCall, IOException pIoe) {
		handleFailure(pCall, pIoe);
	}
	*/

    	/**
    	 * The connection classes are checked before InterruptedIOException. A
    	 * SocketTimeoutException therefore counts as temporary (1), while SocketException counts
    	 * as connection (0).
    	 */
    	/*
    	public void handleFailure(kf3 pCall, Exception pHandle) {
        		String errorMessage = pHandle.getMessage() != null
            		? pHandle.getMessage()
            		: "Error processing the request";
        
        		// 0 - connection error, 1 - temporary error, 2 - permanent error
        		int type = (pHandle instanceof NoRouteToHostException || pHandle instanceof UnknownHostException ||
            		pHandle instanceof SocketException || pHandle instanceof ProtocolException || pHandle instanceof SSLException)
            		? 0
            		: (pHandle instanceof InterruptedIOException)
               		? 1
                		: 2;
        
        		// Logging needs both the call and its info, but the target is notified whatever
        		// happens.
        		if (pCall != null) {
            		yi3 info = pCall.b;
            		if (info != null) {
                		String requestUrl = info.a.h;
                		sh2.R(type == 1 ? 3 : type == 0 ? 4 : 5, "Request failed due to a " + (type == 1 ? "temporary" : type == 0 ? "connection" : "permanent") + " error: " + errorMessage + " ");
            		}
        		}
        
        		((NativeHttpRequest) target).handleFailure(type, errorMessage);
    	}

	@Override
    	public ln l(String pContents, int pFormat, EnumMap pHints) {
        		// Only format 15 is accepted. A leading "0" is added before encoding as format 8,
        		// so "012345678905" becomes "0012345678905".
        		if (pFormat != 15) {
            		throw new IllegalArgumentException("Can only encode UPC-A, but got ".concat(v13.y(pFormat)));
        		}
        		xy0 writer = (xy0) target;
        		return writer.l("0" + pContents, 8, pHints);
    	}
    	*/

	@Override
    public void onSuccess(Object pNothing) {
		Void nothing = (Void)pNothing;
	}

	// library RecyclerView child removal that nothing in the app builds; kept out of the compile
	/*
	public void removeViewAt(int index) {
		RecyclerView recyclerView = (RecyclerView) target;
		View pU = recyclerView.getChildAt(index);
		if (pU != null) {
			// The child goes through recyclerView.r and has its animation cleared before it is
			// detached.
			recyclerView.r(pU);
			pU.clearAnimation();
		}
		recyclerView.removeViewAt(index);
	}
	*/

	/**
	 * The start coordinates are always 0.0 and both names are null. The intent is launched only if
	 * some activity resolves it; any exception is dropped.
	 */
	public void openRoute(double pDestLat, double pDestLon) {
		HashMap map = new HashMap<>();
		map.put("start_lat", String.valueOf(0.0));
		map.put("start_lon", String.valueOf(0.0));
		map.put("start_name", null);
		map.put("dest_lat", String.valueOf(pDestLat));
		map.put("dest_lon", String.valueOf(pDestLon));
		map.put("dest_name", null);
		map.put("profile", "car");
		map.put("force", String.valueOf(true));
		NavigateUriBuilder uriBuilder = new NavigateUriBuilder();
		uriBuilder.params = map;
		Activity activity = (Activity)target;
		try {
			Uri uri = uriBuilder.toUri();
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			intent.addFlags(0);
			if (activity.getPackageManager().queryIntentActivities(intent, 65536).size() > 0) {
				activity.startActivityForResult(intent, 0);
			}
		} catch(Exception e) {
		}
	}

	// library members (status, closer, scrim insets) that nothing in the app builds; kept out of the compile
	/*
	public void applyStatus(int status) {
		qd2 vO = (qd2)target;
        // Only status 36 passes true.
        boolean d = status == 36;
		vO.k.h(vO.a.d.d(), d);
	}

	@Override
    public void onFailure(Throwable pIgnored) {
		// A failure in close is rethrown without wrapping, even when it is a checked Throwable.
		try {
			((gw1)target).close();
		} catch(Throwable thrown) {
			throw rethrow(thrown);
        	}
    }

	@Override
	public xy4 r(View pV, xy4 pInsets) {
		ScrimInsetsFrameLayout scrimView = (ScrimInsetsFrameLayout)target;
        vy4 insetsImpl = pInsets.a;
        if(scrimView.b == null)
			scrimView.b = new Rect();
        // Rect.set takes left, top, right and bottom, so b(), d(), c() and a() must give those
        // sides in that order.
        scrimView.b.set(pInsets.b(), pInsets.d(), pInsets.c(), pInsets.a());
        scrimView.e(pInsets);
        // Drawing is skipped when the insets equal dz1.e or when a is null.
        scrimView.setWillNotDraw(insetsImpl.j().equals(dz1.e) || scrimView.a == null);
        scrimView.postInvalidateOnAnimation();
        return insetsImpl.c();
    }
	*/

/**
 * Rewrites every column of the row, including _id, and resets "most" to an empty string.
 */
public void updatePredz(long id, String pMessname, String pDisp, String pZadacha, String pFirm, String pMtime, String pSumm) {

ContentValues args;
		args = createPredzValues(id, pMessname, pDisp, pZadacha, pFirm, pMtime, pSumm);
		((SQLiteDatabase)target).update("mypredz", args, "_id=" + id, null);
	}

    	// library action bar menu callback that nothing in the app builds; kept out of the compile
    	/*
    	@Override
	public void p(an2 pMenu) {
        		switch(type) {
            		case 9:
                			break;
            		default:
                			hg4 actionBar = (hg4)target;
                			Window.Callback lpw = actionBar.e;
                			// If p() holds, the panel is reported closed. Otherwise it is opened
                			// only when onPreparePanel accepts the menu.
                			if(actionBar.d.a.p()) {
                    			lpw.onPanelClosed(108, pMenu);
                			} else if(lpw.onPreparePanel(0, null, pMenu)) {
                    				lpw.onMenuOpened(108, pMenu);
                			}
                			break;
        		}
	}
    	*/

	@Override
	public void onComplete(final Task pTask) {
		switch(type) {
			case 18:
				try {
					if(pTask.isSuccessful()) {
						((SidemenuSampleActivity)target).reviewInfo = (ReviewInfo) pTask.getResult();
        				SidemenuSampleActivity ssa = ((SidemenuSampleActivity)target);
        				Task flowTask = ssa.reviewManager.launchReviewFlow(ssa, ssa.reviewInfo);
        				flowTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, this);
        			}
				} catch(Exception ex) {
					((SidemenuSampleActivity)target).app.logException(ex);
				}
				return;
			// library coroutine await of a task that nothing in the app builds; kept out of the compile
			/*
			default:
				// Bridges the task to the continuation. An exception resumes it with a failure, a
				// set d flag calls o(null), and anything else resumes it with the task's result.
				Exception ex = pTask.d();
				if(ex == null) {
					if(((ct5)pTask).d)
						((oz)target).o((Throwable)null);
					else
						((oz)target).resumeWith((Object)pTask.e());
				} else {
					((oz)target).resumeWith((Object)ll4.h((Throwable)ex));
				}
				return;
			*/
	    	}
	}

    	/**
    	 * The unchecked generic cast lets any Throwable be thrown without declaring it. This
    	 * method never returns normally.
    	 */
    	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {throw (T) thrown;}

}
