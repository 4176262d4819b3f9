/*
 * Stands between the account presenter and its views. Each MyAccountView call is wrapped in a
 * command object, offered to the inherited viewCommands queue, then called directly on every view
 * in the inherited views set. The queue keeps a command or not according to its strategy. The four
 * result callbacks use SkipStrategy and are never stored. The count and points calls use
 * AddToEndSingleStrategy, so the latest command of each class is kept and replayed through its
 * apply method when a view attaches. Every method runs the same steps in the same order: queue,
 * return if no view, dispatch, afterApply.
 */
package com.jalvolio.cwf.ui.presenters.views;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Records each MyAccountView call as a command and forwards it to every attached view, with the
 * strategy the interface gives the method (written by hand: moxy-compiler never sees the Kotlin
 * presenter).
 */
public class MyAccountView$$State extends MvpViewState<MyAccountView> implements MyAccountView {

    /**
     * Skip command: it is handed to viewCommands like the others, but SkipStrategy stores nothing.
     * Its apply is therefore never reached by replay, and success only reaches views attached at
     * the moment of the call.
     */
    public class SuccessCommand extends ViewCommand<MyAccountView> {

        SuccessCommand() {
            super("success", SkipStrategy.class);
        }

        @Override
        public void apply(MyAccountView mvpView) {
            mvpView.success();
        }
    }

    @Override
    public void success() {
        SuccessCommand command = new SuccessCommand();
        // The command is queued before the view check so that AddToEndSingleStrategy commands are
        // kept even when no view is attached; for this Skip command the call leaves the queue
        // unchanged.
        viewCommands.beforeApply(command);

        // Returning here skips both dispatch and afterApply, so a success() call made with no view
        // attached is dropped, not delayed.
        if (hasNotView()) {
            return;
        }

        Iterator<MyAccountView> it = views.iterator();
        while (it.hasNext()) {
            it.next().success();
        }

        viewCommands.afterApply(command);
    }

    public class SuccessUserUpdateCommand extends ViewCommand<MyAccountView> {

        SuccessUserUpdateCommand() {
            super("successUserUpdate", SkipStrategy.class);
        }

        @Override
        public void apply(MyAccountView mvpView) {
            mvpView.successUserUpdate();
        }
    }

    @Override
    public void successUserUpdate() {
        SuccessUserUpdateCommand command = new SuccessUserUpdateCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        Iterator<MyAccountView> it = views.iterator();
        while (it.hasNext()) {
            it.next().successUserUpdate();
        }

        viewCommands.afterApply(command);
    }

    public class FailedUserUpdateCommand extends ViewCommand<MyAccountView> {
        /**
         * The Throwable is held only while the call runs, since SkipStrategy never keeps this
         * command in the queue.
         */
        public final Throwable error;

        FailedUserUpdateCommand(Throwable error) {
            super("failedUserUpdate", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(MyAccountView mvpView) {
            mvpView.failedUserUpdate(error);
        }
    }

    @Override
    public void failedUserUpdate(Throwable error) {
        FailedUserUpdateCommand command = new FailedUserUpdateCommand(error);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        Iterator<MyAccountView> it = views.iterator();
        while (it.hasNext()) {
            it.next().failedUserUpdate(error);
        }

        viewCommands.afterApply(command);
    }

    public class FailedCommand extends ViewCommand<MyAccountView> {
        public final Throwable error;

        FailedCommand(Throwable error) {
            super("failed", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(MyAccountView mvpView) {
            mvpView.failed(error);
        }
    }

    @Override
    public void failed(Throwable error) {
        FailedCommand command = new FailedCommand(error);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        Iterator<MyAccountView> it = views.iterator();
        while (it.hasNext()) {
            it.next().failed(error);
        }

        viewCommands.afterApply(command);
    }

    public class UpdatePromoCountCommand extends ViewCommand<MyAccountView> {
        public final int count;

        UpdatePromoCountCommand(int count) {
            // AddToEndSingleStrategy removes the queued command of this same class before
            // appending the new one, so only the latest count survives. For example,
            // updatePromoCount(3) then updatePromoCount(5) while detached replays just 5 on
            // attach.
            super("updatePromoCount", AddToEndSingleStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(MyAccountView mvpView) {
            mvpView.updatePromoCount(count);
        }
    }

    @Override
    public void updatePromoCount(int count) {
        UpdatePromoCountCommand command = new UpdatePromoCountCommand(count);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        Iterator<MyAccountView> it = views.iterator();
        while (it.hasNext()) {
            it.next().updatePromoCount(count);
        }

        viewCommands.afterApply(command);
    }

    /**
     * A separate class from UpdatePromoCountCommand, so it does not replace a queued count. Queue
     * order follows the last call of each class: updatePromoCount(2), hidePromoCount(),
     * updatePromoCount(4) leaves hide first, then 4.
     */
    public class HidePromoCountCommand extends ViewCommand<MyAccountView> {

        HidePromoCountCommand() {
            super("hidePromoCount", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MyAccountView mvpView) {
            mvpView.hidePromoCount();
        }
    }

    @Override
    public void hidePromoCount() {
        HidePromoCountCommand command = new HidePromoCountCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        Iterator<MyAccountView> it = views.iterator();
        while (it.hasNext()) {
            it.next().hidePromoCount();
        }

        viewCommands.afterApply(command);
    }

    public class SetPointsCommand extends ViewCommand<MyAccountView> {
        public final String points;

        SetPointsCommand(String points) {
            super("setPoints", AddToEndSingleStrategy.class);
            this.points = points;
        }

        @Override
        public void apply(MyAccountView mvpView) {
            mvpView.setPoints(points);
        }
    }

    @Override
    public void setPoints(String points) {
        SetPointsCommand command = new SetPointsCommand(points);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        Iterator<MyAccountView> it = views.iterator();
        while (it.hasNext()) {
            it.next().setPoints(points);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Shares the tag "setPoints" with SetPointsCommand but is its own class, and
     * AddToEndSingleStrategy matches queued commands by class. The latest String call and the
     * latest int call can therefore both sit in the queue and both be replayed.
     */
    public class SetPoints1Command extends ViewCommand<MyAccountView> {
        public final int points;

        SetPoints1Command(int points) {
            super("setPoints", AddToEndSingleStrategy.class);
            this.points = points;
        }

        @Override
        public void apply(MyAccountView mvpView) {
            mvpView.setPoints(points);
        }
    }

    @Override
    public void setPoints(int points) {
        SetPoints1Command command = new SetPoints1Command(points);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        Iterator<MyAccountView> it = views.iterator();
        while (it.hasNext()) {
            it.next().setPoints(points);
        }

        // afterApply runs once, after every attached view has been called. AddToEndSingleStrategy
        // keeps the command queued at this step, which is what lets a view that attaches later
        // receive it.
        viewCommands.afterApply(command);
    }

    public class HidePointsCommand extends ViewCommand<MyAccountView> {

        HidePointsCommand() {
            super("hidePoints", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MyAccountView mvpView) {
            mvpView.hidePoints();
        }
    }

    @Override
    public void hidePoints() {
        HidePointsCommand command = new HidePointsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        Iterator<MyAccountView> it = views.iterator();
        while (it.hasNext()) {
            it.next().hidePoints();
        }

        viewCommands.afterApply(command);
    }
}
