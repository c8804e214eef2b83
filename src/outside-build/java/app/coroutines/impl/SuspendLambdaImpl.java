/*
 * Runs a two-argument suspend block on a receiver as a two-step state machine with no context of
 * its own. Its first resume starts the block with this as its continuation, the second passes the
 * resumed result through, and any further call throws.
 */
package app.coroutines.impl;

import app.coroutines.Continuation;
import app.coroutines.functions.SuspendFunction2;
import app.util.arrays.ArityChecks;
import app.util.checks.ResultChecks;

public final class SuspendLambdaImpl
        extends ContinuationImpl {

    public final Continuation completion;
    public final SuspendFunction2 block;
    public final Object receiver;

    public int label;

    public SuspendLambdaImpl(Continuation completion, SuspendFunction2 block, Object receiver) {
        super(completion);
        this.completion = completion;
        this.block = block;
        this.receiver = receiver;
    }

    @Override
    public Object invokeSuspend(Object result) {
        Object suspendResult;
        switch (label) {
            case 0: {
                // The label advances before the work, so a failure here cannot restart the block;
                // the arity check rejects any block that does not take two arguments.
                label = 1;
                ResultChecks.throwOnFailure(result);

                SuspendFunction2 block = this.block;
                ArityChecks.checkArity(block, 2);
                suspendResult = ((SuspendFunction2) block).invoke(receiver, this);
                break;
            }
            case 1: {
                // On resumption, a failure is rethrown; otherwise the value the block produced is
                // returned as-is.
                label = 2;

                ResultChecks.throwOnFailure(result);
                suspendResult = result;
                break;
            }
            default:
                throw new IllegalStateException(
                        "This coroutine had already completed".toString());
        }
        return suspendResult;
    }
}
