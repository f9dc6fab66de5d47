/*
 * Opens ProjectDetailActivity for a project within a design. It sends the project's SKU code, the
 * adapter's designId, an empty designCode and the project name as the title.
 * ProjectDetailClickListener sends the same keys but fills designCode and leaves designId empty.
 */
package com.elvorix.adapter;

import android.content.Intent;
import android.view.View;

import com.elvorix.activity.ProjectDetailActivity;
import com.elvorix.info.Project;

class ProjectClickListener implements View.OnClickListener {

    final ProjectAdapter adapter;
    final Project project;

    ProjectClickListener(ProjectAdapter adapter, Project project) {
        this.adapter = adapter;
        this.project = project;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("projectSkuCode", project.projectSkuCode);
        intent.putExtra("designId", adapter.designId);
        intent.putExtra("designCode", "");
        intent.putExtra("title", project.projectName);
        intent.setClass(adapter.context, ProjectDetailActivity.class);
        adapter.context.startActivity(intent);
    }
}
