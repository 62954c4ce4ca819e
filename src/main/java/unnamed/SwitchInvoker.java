package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 * Supplies a value chosen by mode; an unmatched mode returns a new EmptyValue(0). The second
 * constructor argument is ignored.
 */
public final class SwitchInvoker implements Action
{

    public final int mode;
    public SwitchInvoker(int mode,Object any)
    {
        this.mode = mode;
    }
    public SwitchInvoker(int mode)
    {
        this.mode = mode;
    }
    @Override
    public Object invoke()
    {
        Method method=null;
        switch (this.mode)
        {
            case 0:
                // Modes 0, 1 and 3 each build a new MapCodec with the same arguments, so calls
                // never share an instance.
                return new MapCodec(StringCodec.INSTANCE,StringCodec.INSTANCE, 1);
            case 10:
                return StringSerializer.b;
            case 11:
                return IntSerializer.b;
            case 13:
                return DoubleSerializer.b;
            case 12:
                return MapValueCodec.DESCRIPTOR;
            case 15:
                return Boolean.TRUE;
            case 9:
                return JsonPrimitiveSerializer.b;
            case 6:
                KClassImpl holderClass = ClassRefs.classOf(
                        LazyHolder2.class
                );
                KClass2[] kClasses = new KClass2[]{
                        ClassRefs.classOf(Failure.class),
                        ClassRefs.classOf(ReturnType.class),
                        ClassRefs.classOf(ErrorType.class)
                };
                KSerializer[] serializers = new KSerializer[]{
                        SerializerObject.INSTANCE,
                        Deserializer.INSTANCE,
                        ValueType.INSTANCE
                };
                Annotation[] annotations = new Annotation[0];
                return new ReflectiveFactory(holderClass, kClasses,serializers,annotations);
            case 8:
                return Unit.a;
            case 3:
                return new MapCodec(StringCodec.INSTANCE, StringCodec.INSTANCE, 1);
            case 1:
                return new MapCodec(StringCodec.INSTANCE, StringCodec.INSTANCE, 1);
            case 7:
                return new Wrapper(SqlFactory.INSTANCE,0);
            case 2:
                return new Wrapper(TransactionFactory.INSTANCE,0);
            case 14:
            {
                HttpClient2Builder builder = new HttpClient2Builder();
                DnsResolver dns = DnsResolvers.DEFAULT;
                Preconditions2.checkNotNullParameter(dns, "dns");
                // The route cache is dropped whenever the resolver differs from the builder's
                // current one, so routes found by another resolver are not reused.
                if (!dns.equals(builder.dns)) {
                    builder.routeCache = null;
                }
                builder.dns = dns;
                TimeUnit unit = TimeUnit.SECONDS;
                // Connect timeout is 6 s, read and write 8 s each, and the whole call 12 s (12000
                // ms). Failed connections are not retried.
                builder.connectTimeout(6L, unit);
                builder.readTimeout(8L, unit);
                builder.writeTimeout(8L, unit);
                builder.callTimeoutMillis = TimeoutUtils.toMillis(12L, unit);
                builder.retryOnConnectionFailure = false;
                return new HttpClient2(builder);
            }
            case 4:
            {
                try {
                    // Looks up a hidden SQLiteDatabase method by reflection. Any failure,
                    // including its absence, is swallowed and null is returned.
                    method = SQLiteDatabase.class
                            .getDeclaredMethod("getThreadSession",new Class[0]);
                    method.setAccessible(true);
                } catch (Throwable unused) {
                }
                return method;
            }
            case 5:
            {
                try {
                    // Returns null when the thread session method is null or its return type has
                    // no beginTransaction(int, SQLiteTransactionListener, int,
                    // CancellationSignal). Every error is swallowed.
                    Method m= (Method) ((LazyValue) MethodHolder.threadSessionMethod).getValue();
                    java.lang.Class<?> c;
                    if(m!=null)
                        if((c=m.getReturnType())!=null)
                            method = c.getDeclaredMethod("beginTransaction",new Class[]{
                                    int.class,
                                    SQLiteTransactionListener.class,
                                    int.class,
                                    CancellationSignal.class
                            });
                } catch (Throwable unused) {
                }
                return method;
            }
        }
        return new EmptyValue(0);
    }
}
