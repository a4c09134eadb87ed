// Stand-in for Blankj AndroidUtilCode's ResourceUtils (shrunk name c.d.a.c.r0): hands on to the real ResourceUtils.
package c.d.a.c;

import com.blankj.utilcode.util.ResourceUtils;

public class r0 {
    public static String l(String assetPath) { return ResourceUtils.readAssets2String(assetPath); }
}
