package a.a.a.x5.b.a.session;

/**
 * Chooses the local end point a connection of a service point binds to (BindIPEndPoint). No
 * service point of the library sets one.
 */
abstract class Interceptor extends app.fax.tasks.Node2 {
}
