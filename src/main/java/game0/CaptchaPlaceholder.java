/*
 * Empty package-private class with no fields, methods or behavior.
 */
package game0;

class CaptchaPlaceholder {}
