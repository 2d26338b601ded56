package evvolin.com.testing;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/**
 * Robolectric's runner, closing the test's windows when it ends: the app's countdown threads go on ticking into
 * their views after a test, and a redraw of those would otherwise run inside the next test's set-up.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            // Drive as the test's sandbox loaded it, so it closes the sandbox's windows.
            bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass(Drive.class.getName())
                    .getMethod("closeWindows").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            super.afterTest(method, bootstrappedMethod);
        }
    }
}
