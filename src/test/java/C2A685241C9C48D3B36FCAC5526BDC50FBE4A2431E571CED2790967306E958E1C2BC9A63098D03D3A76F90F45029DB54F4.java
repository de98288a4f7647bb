import android.content.Context;
import listener.ProbeListener;

/** Where the hook probe looks (its encoded name); it reads the context given. */
public class C2A685241C9C48D3B36FCAC5526BDC50FBE4A2431E571CED2790967306E958E1C2BC9A63098D03D3A76F90F45029DB54F4 {
    public static void D2BD897809(Context context, ProbeListener listener) {
        context.getPackageName();
    }
}
