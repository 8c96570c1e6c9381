/*
 * Declares an empty utility class that has no fields or methods.
 */
package com.jallanex.myleague.request.util;

public class FileUtils {

}
