// Stand-in for JetBrains annotations' NotNull (shrunk name h.c.a.d_2): a marker annotation.
package h.c.a;

public @interface d_2 {
}
