/*
 * Declares an empty package-private class with no fields or methods.
 */
package game3;

class CaptchaHelper {

}
