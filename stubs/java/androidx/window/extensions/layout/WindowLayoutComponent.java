package androidx.window.extensions.layout;

/** Stand-in for the OEM window extensions interface (compile-only API no registry here serves). */
public interface WindowLayoutComponent {
}
