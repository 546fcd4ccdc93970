package app.core;

import A1.j_2;
import I1.x_2;
import a.a_2;
import android.content.Context;
import android.net.Uri;
import java.io.InputStream;
import java.security.MessageDigest;
import t1.f_2;
import app.functions.p_2;

public final class Sha256Check extends f_2 implements p_2 {

    public final Context context;
    public final Uri uri;
    public final String expectedSha256;

    public Sha256Check(Context context, Uri uri, String str, r1.d continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
        this.expectedSha256 = str;
    }

    @Override
    public final r1.d a(Object obj, r1.d continuation) {
        return new Sha256Check(this.context, this.uri, this.expectedSha256, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        return ((Sha256Check) a((x_2) obj, (r1.d) obj2)).i(n1.i.a);
    }

    @Override
    public final Object i(Object result) {
        a_2.A0(result);
        Context context = this.context;
        j_2.e("context", context);
        Uri uri = this.uri;
        String expectedSha256 = this.expectedSha256;
        j_2.e("expectedSha256", expectedSha256);
        boolean matches;
        if (H1.g_2.y0(expectedSha256)) {
            // No expected hash: nothing to check against
            matches = true;
        } else {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                InputStream stream = context.getContentResolver().openInputStream(uri);
                if (stream != null) {
                    try {
                        byte[] buffer = new byte[8192];
                        while (true) {
                            int read = stream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            digest.update(buffer, 0, read);
                        }
                    } catch (Throwable t) {
                        x1.b_2.a(stream, t);
                        throw t;
                    }
                    x1.b_2.a(stream, null);
                }
                byte[] hash = digest.digest();
                j_2.d("digest(...)", hash);
                matches = o1.h.j0(hash, new g1.g_2(28)).equalsIgnoreCase(expectedSha256);
            } catch (Exception e) {
                matches = false;
            }
        }
        return matches;
    }
}
