package evvolin.com.utils;

/**
 * The cookie store MyApplication keeps a field of; nothing creates or calls one.
 */
public class CookieStore {
}
