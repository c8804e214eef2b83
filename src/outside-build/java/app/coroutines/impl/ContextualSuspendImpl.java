/*
 * A two-step state machine driven by label. The first resume checks the incoming result and starts
 * the block with the receiver. The second resume hands back the block's eventual result, and any
 * later call throws. The context is passed to the superclass and also kept in a field of its own.
 */
package app.coroutines.impl;

import app.coroutines.Continuation;
import app.coroutines.CoroutineContext;
import app.coroutines.functions.SuspendFunction2;
import app.util.arrays.ArityChecks;
import app.util.checks.ResultChecks;

/**
 * Coroutine that runs a two-argument suspend block on a receiver within the given coroutine context.
 */
public final class ContextualSuspendImpl
    extends RestrictedContinuationImpl {

    public final Continuation completion;
    public final CoroutineContext context;

    public final SuspendFunction2 block;
    public final Object receiver;

    /**
     * The label goes 0 → 1 → 2. It is set before each step runs, so a step that throws is never
     * run a second time.
     */
    public int label;

    public ContextualSuspendImpl(
        Continuation completion,
        CoroutineContext context,
        SuspendFunction2 block,
        Object receiver) {
        super(completion, context);
        this.completion = completion;
        this.context = context;
        this.block = block;
        this.receiver = receiver;
    }

    @Override
    public Object invokeSuspend(Object result) {
        Object suspendedResult;
        switch (label) {
            case 0: {
                // Step 0: a failure passed in is rethrown before the block starts; the block must
                // take two arguments, the receiver and this continuation. Whatever it returns goes
                // straight back to the caller.
                label = 1;
                ResultChecks.throwOnFailure(result);

                SuspendFunction2 block = this.block;
                ArityChecks.checkArity(block, 2);
                suspendedResult = ((SuspendFunction2) block).invoke(receiver, this);
                break;
            }
            case 1: {
                // Step 1 is reached on resumption after the block suspended; a failed result is
                // rethrown, and a successful one is returned unchanged.
                label = 2;

                ResultChecks.throwOnFailure(result);
                suspendedResult = result;
                break;
            }
            default:
                throw new IllegalStateException(
                        "This coroutine had already completed".toString());
        }
        return suspendedResult;
    }
}
