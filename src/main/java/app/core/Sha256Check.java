package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import android.content.Context;
import android.net.Uri;
import java.io.InputStream;
import java.security.MessageDigest;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.collections.ArraysKt;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

/**
 * Returns true when the content at uri hashes to expectedSha256, compared as hex ignoring case.
 */
public final class Sha256Check extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Context context;
    public final Uri uri;
    public final String expectedSha256;

    public Sha256Check(Context context, Uri uri, String str, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
        this.expectedSha256 = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new Sha256Check(this.context, this.uri, this.expectedSha256, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((Sha256Check) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "context");
        Uri uri = this.uri;
        String expectedSha256 = this.expectedSha256;
        Intrinsics.checkNotNullParameter(expectedSha256, "expectedSha256");
        boolean matches;
        // A blank expected hash, whether empty or whitespace only, counts as a match, so
        // verification is skipped.
        if (StringsKt.isBlank(expectedSha256)) {
            // No expected hash: nothing to check against
            matches = true;
        } else {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                InputStream stream = context.getContentResolver().openInputStream(uri);
                // With no stream, nothing is read and the digest of no input is compared.
                if (stream != null) {
                    try {
                        // Reads in 8 KiB chunks, so memory use does not grow with file size.
                        byte[] buffer = new byte[8192];
                        while (true) {
                            int read = stream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            digest.update(buffer, 0, read);
                        }
                    } catch (Throwable t) {
                        // Closes the stream with the failure attached, then rethrows. The outer
                        // catch turns an Exception into false, but an Error escapes.
                        CloseableKt.closeFinally(stream, t);
                        throw t;
                    }
                    CloseableKt.closeFinally(stream, null);
                }
                byte[] hash = digest.digest();
                Intrinsics.checkNotNullExpressionValue(hash, "digest(...)");
                // Hex bytes are joined with no separator and no length limit, and case is ignored,
                // so upper- and lower-case hashes both match.
                matches = ArraysKt.joinToString(hash, "", "", "", -1, "...", new HexByteFormatter(28)).equalsIgnoreCase(expectedSha256);
            } catch (Exception e) {
                matches = false;
            }
        }
        return matches;
    }
}
