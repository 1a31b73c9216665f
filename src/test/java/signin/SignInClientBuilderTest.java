package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInClientBuilderTest {

    private final SignInClientBuilder builder = new SignInClientBuilder();

    // Job 21: the builder makes the sign-in client from SignInOptions.
    @Test
    public void buildsSignInClientFromSignInOptions() {
        Object client = builder.a(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), new v2.d_2(), SignInOptions.DEFAULT_OPTIONS, null, null);
        assertTrue(client instanceof SignInClient);
    }

    @Test(expected = ClassCastException.class)
    public void otherOptionsThrow() {
        builder.a(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), new v2.d_2(), new t2.a_2.d_2() {
        }, null, null);
    }

    @Test
    public void everySignInOptionsIsEqualWithOneHash() {
        SignInOptions other = new SignInOptions(true, true, "a@b.c", true, "token", "server", true, 1L, 2L, null);
        assertEquals(SignInOptions.DEFAULT_OPTIONS, other);
        assertEquals(SignInOptions.DEFAULT_OPTIONS.hashCode(), other.hashCode());
        assertNotEquals(other, null);
        assertNotEquals(other, "a@b.c");
    }
}
