/*
 * Builds instances of requested classes for the to2 base. A class assignable to w6 is built
 * through its public constructor that takes one Application. The application comes from the stored
 * field or, when none is stored, from creationExtras under applicationKey. Any other class is
 * passed to ya.f. With no application, b always throws UnsupportedOperationException, and f throws
 * IllegalArgumentException for w6 classes only.
 */
package unnamed;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;

public final class AppViewModelFactory extends to2
{
    public AppViewModelFactory(Application application) {
        super(17);
        this.application = application;
    }

    public static AppViewModelFactory instance;
    /**
     * Key that f looks up in creationExtras.a when the factory holds no application.
     */
    public static final yg2 applicationKey = new yg2(17);

    public final Application application;

    @Override
    public final it4 b(Class cls)
    {
        Application application = this.application;
        // b needs a stored application even for classes not assignable to w6.
        if (application != null) {
            return createInstance(cls, application);
        }
        throw new UnsupportedOperationException("AndroidViewModelFactory constructed with empty constructor works only with create(modelClass: Class<T>, extras: CreationExtras).");
    }

    @Override
    public final it4 f(Class cls, sr2 creationExtras)
    {
        // A stored application takes priority over any application in the extras.
        if (this.application != null) {
            return b(cls);
        }
        yg2 continuationInterceptorKey = applicationKey;
        Application application = (Application) creationExtras.a.get(continuationInterceptorKey);
        if (application != null) {
            return createInstance(cls, application);
        }
        // Without any application, only classes outside w6 can still be created.
        if (!w6.class.isAssignableFrom(cls)) {
            return ya.f(cls);
        }
        throw new IllegalArgumentException("CreationExtras must have an application by `APPLICATION_KEY`");
    }

    public final it4 createInstance(Class cls, Application application)
    {
        // Each reflection failure is wrapped in a RuntimeException that names the class and keeps
        // the original cause. A missing public (Application) constructor is one such failure.
        if (w6.class.isAssignableFrom(cls)) {
            it4 viewModel;
            try {
                viewModel = (it4) cls.getConstructor(Application.class).newInstance(application);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Cannot create an instance of " + cls, e);
            } catch (IllegalAccessException e2) {
                throw new RuntimeException("Cannot create an instance of " + cls, e2);
            } catch (InstantiationException e3) {
                throw new RuntimeException("Cannot create an instance of " + cls, e3);
            } catch (InvocationTargetException e4) {
                throw new RuntimeException("Cannot create an instance of " + cls, e4);
            }
            z02.f(viewModel);
            return viewModel;
        }
        return ya.f(cls);
    }
}
