/*
 * A Function whose behaviour is chosen by the code i. Code 0 turns a RenderRequest into a Flowable
 * driven by PageRenderEmitter. Code 1 calls a Kotlin Function1 and casts its result to Pair. Any
 * other value stores a result list into the ListModel of the search filter's owner and returns
 * that model.
 */
package com.evsanor.pressreader.android.newspaperview;

import search.ListModel;
import search.SearchAdapter.SearchFilter;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Objects;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class RenderFunction implements Function {
    public final Object source;
    public final int i;

    @Override
    public final Object apply(Object value) {
        switch (i) {
            case 0:
                final BaseRenderView.PdfPageLayer renderer = (BaseRenderView.PdfPageLayer) source;
                final BaseRenderView.RenderRequest request = (BaseRenderView.RenderRequest) value;
                {PageRenderEmitter emitter = new PageRenderEmitter(renderer, request);
                    // LATEST keeps only the newest item when the consumer is slow, so intermediate
                    // frames are dropped instead of buffered.
                    BackpressureStrategy mode = BackpressureStrategy.LATEST;
                    return Flowable.create(emitter, mode);}
            case 1:
                Function1 tmp = (Function1)this.source;
                Object p1 = value;
                return (Pair) tmp.invoke(p1);
            default:
                SearchFilter filter = (SearchFilter) source;
                List res = (List) value;
                ListModel model = filter.owner().getListModel();
                // The model is changed in place, so the same ListModel object is returned on each
                // call, and anything already holding it sees the new items.
                model.content.items = res;
                return model;
        }
    }

    public RenderFunction(Object source, int i) {
        this.i = i;
        this.source = source;
    }
}
