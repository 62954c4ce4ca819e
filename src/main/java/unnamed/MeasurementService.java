/*
 * Declares the calls of an Android binder service interface, since it extends IInterface. Most
 * methods take an AppInfo, some alongside a Bundle, a parcel or a callback. A few return a list, a
 * byte array, a string or an AppStatus instead of nothing.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface MeasurementService extends IInterface {

    void B(AppInfo appInfo);

    void C(AppInfo appInfo);

    void E(AppInfo appInfo, ParcelableTimeRange timeRange);

    String F(AppInfo appInfo);

    void H(Bundle bundle, AppInfo appInfo);

    void K(EventParcel event, AppInfo appInfo);

    void L(AppInfo appInfo, Bundle bundle, BundleCallback callback);

    void M(AppInfo appInfo);

    List i(String str, String str2, String str3, boolean z);

    void j(AppInfo appInfo);

    List k(String str, String str2, boolean z, AppInfo appInfo);

    void m(AppInfo appInfo);

    void n(AppInfo appInfo, RequestParcel request, ResultCallback resultCallback);

    void o(AppInfo appInfo);

    void p(PropertyParcel property, AppInfo appInfo);

    void q(long j, String str, String str2, String str3);

    byte[] s(String str, EventParcel event);

    List t(String str, String str2, String str3);

    AppStatus u(AppInfo appInfo);

    void v(AppInfo appInfo);

    void x(ParcelableRecord record, AppInfo appInfo);

    List A(String str, String str2, AppInfo appInfo);
}
