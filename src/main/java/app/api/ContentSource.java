/*
 * Declares two asynchronous loads, one for latest content and one for archive content, each
 * handing a wrapped response to the given continuation and returning Object.
 */
package app.api;

import content.ArchiveContent;
import content.LatestContent;

import coroutines.Continuation;

import app.ui2.Resource;

import org.jetbrains.annotations.NotNull;

import results.Response;

public interface ContentSource {
    Object loadLatestContent(@NotNull Continuation<? super Resource<Response<LatestContent>>> cont);

    Object loadArchiveContent(@NotNull Continuation<? super Resource<Response<ArchiveContent>>> cont);
}
