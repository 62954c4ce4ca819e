/*
 * Pairs a boolean test on a Query with resolve, which maps a ResolveRequest to a JsonResultMapper.
 */
package unnamed;

public interface Resolver {
    JsonResultMapper resolve(ResolveRequest request);

    boolean accept(Query query);
}
