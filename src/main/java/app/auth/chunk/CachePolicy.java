/*
 * Only a public no-argument constructor; instances carry no fields or behaviour.
 */
package app.auth.chunk;

/**
 * The cache policy of requests (ServicePointManager's default and alternate policy). No member is
 * read yet; none is set, so requests go without a cache policy.
 */
public class CachePolicy
{
	public CachePolicy()
	{
	}
}
