package app.guard;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for an outside call-routing library that is not available: it simply invokes the
 * method.
 */
public class CallRouter
{
	public static Object route(Method method, Object target, Object[] args) throws IllegalAccessException, InvocationTargetException
	{
		return method.invoke(target, args);
	}
}
