/*
 * Declares the extension queries a meeting screen uses: plain lists, LiveData and Flow streams, a
 * coroutine loader, and paged DataSource factories filtered by department and search text.
 * DepartmentPaging turns the department label chosen in the UI into one of those factories. The
 * localized "all departments" and "my departments" strings select their own queries, and any other
 * label is wrapped in % wildcards as a department pattern.
 */
package com.zenvavan.glocomgo.roomdb;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import app.presence.ExtensionWithPresenceView;

import com.zenvavan.glocomgo6play.R;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface MeetingRepository {
    List<Extension> getExtensions();

    LiveData<List<Extension>> liveExtensions();

    /**
     * The Continuation parameter and Object return are how a Kotlin suspend function appears from
     * Java. The result is either the list or the coroutine-suspended marker.
     */
    Object loadExtensions(String meetingId, Continuation<? super List<? extends Extension>> continuation);

    void clearWidgetSelected();

    /**
     * Paging: всички extensions
     */
    DataSource.Factory<Integer, ExtensionWithPresenceView> pagingAll(String query, int pageSize);

    /**
     * Paging: моите департаменти
     */
    DataSource.Factory<Integer, ExtensionWithPresenceView> pagingMyDepartments(String query, int pageSize);

    /**
     * Paging: конкретен департамент
     */
    DataSource.Factory<Integer, ExtensionWithPresenceView> pagingByDepartment(String departmentPattern, String query, int pageSize);

    DataSource.Factory<Integer, ExtensionWithPresenceView> pagingAllDepartmentsAndQuery(
            String query, String currentUserId, int pageSize);

    DataSource.Factory<Integer, ExtensionWithPresenceView> pagingMyDepartmentsAndQuery(
            String query, String currentUserId, int pageSize);

    DataSource.Factory<Integer, ExtensionWithPresenceView> pagingByDepartmentAndQuery(
            String query, String departmentPattern, String currentUserId, int pageSize);

    DataSource.Factory<Integer, ExtensionWithPresenceView> pagingForDepartment(
            Context context, String department, int pageSize, String query);

    DataSource.Factory<Integer, ExtensionWithPresenceView> pagingForDepartmentAndQuery(
            Context context, String query, String department, int pageSize, String currentUserId);

    void setWidgetSelected(String userId, boolean selected);

    Flow<List<Extension>> observeExtensions();

    Flow<List<Extension>> observeVisibleExtensions();

    Flow<List<Extension>> observeByNameOrNumber(String search);
    final class DepartmentPaging {

        /**
         * Both Intrinsics checks throw if context or department is null, before any string is
         * read.
         */
        public static DataSource.Factory<Integer, ExtensionWithPresenceView> byDepartment(
                MeetingRepository repo,
                Context context,
                String department,
                int pageSize,
                String query
        ) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(department, "department");
            // Compares against resource strings in the current locale with an exact match, so
            // department must be the same localized label the UI showed.
            String allDepts = context.getString(R.string.all_departments);
            Intrinsics.checkNotNullExpressionValue(allDepts, "context.getString(R.string.all_departments)");
            String myDepts = context.getString(R.string.my_departments);
            Intrinsics.checkNotNullExpressionValue(myDepts, "context.getString(R.string.my_departments)");
            if (Intrinsics.areEqual(allDepts, department)) {
                return repo.pagingAll(query, pageSize);
            } else if (Intrinsics.areEqual(myDepts, department)) {
                return repo.pagingMyDepartments(query, pageSize);
            } else {
                // For example, "Sales" becomes "%Sales%", a pattern that matches any department
                // text containing "Sales".
                return repo.pagingByDepartment("%" + department + "%", query, pageSize);
            }
        }

        /**
         * Same label mapping as byDepartment, but routes to the query variants that also take
         * currentUserId.
         */
        public static DataSource.Factory<Integer, ExtensionWithPresenceView> byDepartmentAndQuery(
                MeetingRepository repo,
                Context context,
                String query,
                String department,
                int pageSize,
                String currentUserId
        ) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(department, "department");
            String allDepts = context.getString(R.string.all_departments);
            Intrinsics.checkNotNullExpressionValue(allDepts, "context.getString(R.string.all_departments)");
            String myDepts = context.getString(R.string.my_departments);
            Intrinsics.checkNotNullExpressionValue(myDepts, "context.getString(R.string.my_departments)");
            if (Intrinsics.areEqual(allDepts, department)) {
                return repo.pagingAllDepartmentsAndQuery(query, currentUserId, pageSize);
            } else if (Intrinsics.areEqual(myDepts, department)) {
                return repo.pagingMyDepartmentsAndQuery(query, currentUserId, pageSize);
            } else {
                // pagingByDepartmentAndQuery takes query before the pattern, the reverse of
                // pagingByDepartment, so the arguments here are in a different order.
                return repo.pagingByDepartmentAndQuery(query, "%" + department + "%", currentUserId, pageSize);
            }
        }
    }
}
