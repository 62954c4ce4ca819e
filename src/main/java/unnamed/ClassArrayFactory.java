/*
 * Builds an array of count handles, one per element name of the descriptor, each named with the
 * package prefix.
 */
package unnamed;

public final class ClassArrayFactory implements Action {
    public final int count;
    public final String packageName;
    public final GeneratedSerialDescriptor spec;

    public ClassArrayFactory(int i, String str, GeneratedSerialDescriptor generatedSerialDescriptor) {
        this.count = i;
        this.packageName = str;
        this.spec = generatedSerialDescriptor;
    }

    @Override
    public final Object invoke() {
        int i = this.count;
        AsyncHandle[] handles = new AsyncHandle[i];
        for (int i2 = 0; i2 < i; i2++) {
            // Name is packageName, a dot, then the i-th element name, e.g. "a.b" and "x" give
            // "a.b.x"; count must not exceed elementNames.length.
            handles[i2] = FlowRunner.build(new StringBuilder().append(this.packageName).append(".").append(this.spec.elementNames[i2]).toString(), r44.j, new AsyncHandle[0]);
        }
        return handles;
    }
}
