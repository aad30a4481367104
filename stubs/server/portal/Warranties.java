/*
 * Stand-in server (see Portal): the calls of one part of the app.
 */
package portal;

class Warranties {

    static void register(Portal p) {
    }
}
