// Stand-in for the IntelliJ IDE's project types.
package com.intellij.openapi.project

interface Project

interface DumbAware
