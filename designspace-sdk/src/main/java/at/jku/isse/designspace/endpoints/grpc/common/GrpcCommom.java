/*
 * Holds the protobuf file descriptor for two message types, along with their reflection tables,
 * all built once when the class first loads. The static block parses the serialized descriptor
 * data into a FileDescriptor. An assigner callback stores that result in the descriptor field. The
 * block then looks up the message types by position and builds a field accessor table for each. No
 * extensions are registered.
 */
package at.jku.isse.designspace.endpoints.grpc.common;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

public final class GrpcCommom {
  private GrpcCommom() {}
  /**
   * The body is empty, so registering with this overload changes nothing in the registry.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * Casts and delegates to the lite overload, which does nothing, so either registry type is left
   * as it was.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  static final Descriptors.Descriptor
    internal_static_common_DeltaResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_common_DeltaResponse_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_common_MultiDeltaResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_common_MultiDeltaResponse_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Set only by the assigner callback during static initialization; getDescriptor relies on that
   * block having run first.
   */
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    String[] descriptorData = {
      "\n\014Common.proto\022\006common\"\223\001\n\rDeltaResponse\022" +
      "\037\n\004kind\030\001 \001(\0162\021.common.DeltaKind\022\n\n\002id\030\002" +
      " \001(\003\022\021\n\ttimestamp\030\003 \001(\003\022\021\n\telementId\030\004 \001" +
      "(\003\022\014\n\004name\030\005 \001(\t\022\r\n\005value\030\006 \001(\t\022\022\n\nindex" +
      "OrKey\030\007 \001(\t\"X\n\022MultiDeltaResponse\022\020\n\010com" +
      "plete\030\001 \001(\010\022\n\n\002id\030\002 \001(\003\022$\n\005delta\030\003 \003(\0132\025." +
      "common.DeltaResponse*\275\001\n\tDeltaKind\022\t\n\005ERR" +
      "OR\020\000\022\023\n\017ELEMENT_CREATED\020\001\022\023\n\017ELEMENT_DELE" +
      "TED\020\002\022\024\n\020PROPERTY_CREATED\020\003\022\024\n\020PROPERTY_D" +
      "ELETED\020\004\022\030\n\024PROPERTY_UPDATED_SET\020\005\022\030\n\024PRO" +
      "PERTY_UPDATED_ADD\020\006\022\033\n\027PROPERTY_UPDATED_" +
      "REMOVE\020\007B=\n-at.jku.isse.designspace.endpo" +
      "ints.grpc.commonB\nGrpcCommomP\001b\006proto3"
    };
    // Receives the built root descriptor and stores it; returning null means no extension registry
    // is supplied for reparsing.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // The empty dependency array builds this descriptor without referencing any other file
    // descriptors.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
    // Message types are looked up by position, so index 0 must match the first message in the
    // serialized data.
    internal_static_common_DeltaResponse_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Camel-case field names, listed in field order, that the table uses to locate each field's
    // accessor methods.
    internal_static_common_DeltaResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_common_DeltaResponse_descriptor,
        new String[] { "Kind", "Id", "Timestamp", "ElementId", "Name", "Value", "IndexOrKey", });
    // Index 1 is the second message type in the parsed descriptor.
    internal_static_common_MultiDeltaResponse_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_common_MultiDeltaResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_common_MultiDeltaResponse_descriptor,
        new String[] { "Complete", "Id", "Delta", });
  }
}
